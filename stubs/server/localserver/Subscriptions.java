// Stands in for the CRM subscriptions API: a signed-in user's subscriptions, payment method and next charge.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Map;

/*
 * Path (Remote Config zoho_mda_url_key = http://127.0.0.1:<port>/subscriptions/):
 *   POST /subscriptions/crm-api/Subscriptions/subscriptionData  authorization: Bearer <an access token CrmSso issued>
 *        (401 when missing, unknown or expired); {includeBillingPreviewData}
 *        -> {email, defaultPaymentMethod, hmdChargeData?, subscriptions[]} of the token's user; 404 when the user has
 *        no subscription account (no payment method). With includeBillingPreviewData, hmdChargeData is the next
 *        charge: the sum of the rate plan prices of the "Active" subscriptions, due on the next monthly anniversary
 *        of the earliest of their start dates (yyyy-MM-ddTHH:mm:ss or yyyy-MM-dd); omitted when none is active.
 * Test data (or setPaymentMethod / addSubscription):
 *   POST /subscriptions/admin/accounts       {email, defaultPaymentMethod{brand, expiryMonth, expiryYear, holderName,
 *                                            id, lastFour, name, supportedShopperInteractions[], type}}
 *   POST /subscriptions/admin/subscriptions  {email, subscription{id, status, subscriptionStartDate, ratePlans[{price,
 *                                            ...}], ...}}
 */
public final class Subscriptions implements LocalServer.Service {
    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("POST", "/subscriptions/crm-api/Subscriptions/subscriptionData", this::subscriptionData);
        server.route("POST", "/subscriptions/admin/accounts", call -> {
            JsonObject body = call.object();
            setPaymentMethod(LocalServer.string(body, "email"), body.getAsJsonObject("defaultPaymentMethod"));
            call.respondEmpty(204);
        });
        server.route("POST", "/subscriptions/admin/subscriptions", call -> {
            JsonObject body = call.object();
            addSubscription(LocalServer.string(body, "email"), body.getAsJsonObject("subscription"));
            call.respondEmpty(204);
        });
    }

    /** Opens (or updates) a user's subscription account with its default payment method. */
    public void setPaymentMethod(String email, JsonObject paymentMethod) {
        if (LocalServer.isBlank(email) || paymentMethod == null) throw new LocalServer.Failure(400, "email and payment method are required");
        account(email).add("defaultPaymentMethod", paymentMethod.deepCopy());
    }

    public void addSubscription(String email, JsonObject subscription) {
        if (LocalServer.isBlank(email) || subscription == null || LocalServer.isBlank(LocalServer.string(subscription, "id"))) {
            throw new LocalServer.Failure(400, "email and a subscription with an id are required");
        }
        JsonObject account = account(email);
        synchronized (account) {
            account.getAsJsonArray("subscriptions").add(subscription.deepCopy());
        }
    }

    private JsonObject account(String email) {
        Map<String, JsonObject> accounts = server.store.table("subscriptions.accounts");
        return accounts.computeIfAbsent(CrmSso.key(email), k -> {
            JsonObject account = new JsonObject();
            account.addProperty("email", email.trim());
            account.add("subscriptions", new JsonArray());
            return account;
        });
    }

    private void subscriptionData(LocalServer.Call call) throws IOException {
        String email = CrmSso.bearer(server, call);
        boolean billingPreview = LocalServer.bool(call.object(), "includeBillingPreviewData", false);
        JsonObject account = server.store.<JsonObject>table("subscriptions.accounts").get(CrmSso.key(email));
        if (account == null || !account.has("defaultPaymentMethod")) throw new LocalServer.Failure(404, "No subscription account");
        JsonObject body;
        synchronized (account) {
            body = account.deepCopy();
        }
        if (billingPreview) {
            JsonObject charge = nextCharge(body.getAsJsonArray("subscriptions"));
            if (charge != null) body.add("hmdChargeData", charge);
        }
        call.respond(200, body);
    }

    private static JsonObject nextCharge(JsonArray subscriptions) {
        BigDecimal total = BigDecimal.ZERO;
        LocalDate start = null;
        boolean active = false;
        for (JsonElement element : subscriptions) {
            JsonObject subscription = element.getAsJsonObject();
            if (!"active".equalsIgnoreCase(LocalServer.string(subscription, "status"))) continue;
            active = true;
            JsonArray ratePlans = subscription.has("ratePlans") && subscription.get("ratePlans").isJsonArray()
                    ? subscription.getAsJsonArray("ratePlans") : new JsonArray();
            for (JsonElement ratePlan : ratePlans) {
                JsonElement price = ratePlan.getAsJsonObject().get("price");
                if (price != null && !price.isJsonNull()) total = total.add(price.getAsBigDecimal());
            }
            LocalDate date = date(LocalServer.string(subscription, "subscriptionStartDate"));
            if (date != null && (start == null || date.isBefore(start))) start = date;
        }
        if (!active) return null;
        JsonObject charge = new JsonObject();
        if (start != null) {
            LocalDate today = LocalDate.now();
            long months = java.time.temporal.ChronoUnit.MONTHS.between(start, today);
            LocalDate next = start.plusMonths(months);
            if (!next.isAfter(today)) next = start.plusMonths(months + 1);
            charge.addProperty("nextBillingDate", next.toString());
        }
        charge.addProperty("nextPayment", total);
        charge.addProperty("nextPaymentFormatted", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        return charge;
    }

    private static LocalDate date(String value) {
        if (value == null) return null;
        try {
            return value.contains("T") ? LocalDateTime.parse(value).toLocalDate() : LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
