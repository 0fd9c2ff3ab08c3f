// Stands in for the shop's order service (BigCommerce behind the CRM): a signed-in user's recent orders.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Paths (Remote Config bigCommerceApiUrl = http://127.0.0.1:<port>/bigcommerce/):
 *   POST /bigcommerce/api/BigCommerceRegisteredUser/recentOrdersV2   Authorization: Bearer <CRM access token, CrmSso>
 *        -> {recentOrders: [order], customerIds: [{storeDomain, customer_id, storeCreditAmount}]}, the user's orders
 *           newest first; 401 for a missing, unknown or expired token
 * An order: {hmd_order_number, store_domain, date_created (ISO local date-time), custom_status, status_id, customer_id,
 * items_total, items_shipped, total_inc_tax, currency_code, sku, thumbnail_array, thumnail}.
 * A user gets one customer id per store domain, at the first order there.
 * Test data (or addOrder):
 *   POST /bigcommerce/admin/orders {email, store_domain, sku, items_total, total_inc_tax, currency_code} -> the order
 */
public final class BigCommerceOrders implements LocalServer.Service {
    private final AtomicInteger nextCustomer = new AtomicInteger(1000);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("POST", "/bigcommerce/api/BigCommerceRegisteredUser/recentOrdersV2", this::recentOrders);
        server.route("POST", "/bigcommerce/admin/orders", call -> {
            JsonObject body = call.object();
            String email = LocalServer.string(body, "email");
            String domain = LocalServer.string(body, "store_domain");
            String sku = LocalServer.string(body, "sku");
            String currency = LocalServer.string(body, "currency_code");
            if (LocalServer.isBlank(email) || LocalServer.isBlank(domain) || LocalServer.isBlank(sku)
                    || LocalServer.isBlank(currency) || !body.has("total_inc_tax")) {
                throw new LocalServer.Failure(400, "email, store_domain, sku, total_inc_tax and currency_code are required");
            }
            int items = body.has("items_total") ? body.get("items_total").getAsInt() : 1;
            call.respond(200, addOrder(email, domain, sku, items, body.get("total_inc_tax").getAsBigDecimal(), currency));
        });
    }

    /** Places an order for a user at a store now, with the status "Awaiting Fulfillment"; answers the order. */
    public JsonObject addOrder(String email, String storeDomain, String sku, int items, BigDecimal total, String currency) {
        JsonObject customer = customers().computeIfAbsent(CrmSso.key(email) + "|" + storeDomain, k -> {
            JsonObject c = new JsonObject();
            c.addProperty("storeDomain", storeDomain);
            c.addProperty("customer_id", nextCustomer.getAndIncrement());
            c.addProperty("storeCreditAmount", BigDecimal.ZERO);
            c.addProperty("email", CrmSso.key(email));
            return c;
        });
        JsonObject order = new JsonObject();
        order.addProperty("hmd_order_number", String.format("HMD-%06d", nextOrder.getAndIncrement()));
        order.addProperty("store_domain", storeDomain);
        order.addProperty("date_created", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        order.addProperty("custom_status", "Awaiting Fulfillment");
        order.addProperty("status_id", 11);
        order.addProperty("customer_id", customer.get("customer_id").getAsInt());
        order.addProperty("items_total", items);
        order.addProperty("items_shipped", 0);
        order.addProperty("total_inc_tax", total);
        order.addProperty("currency_code", currency);
        order.addProperty("sku", sku);
        order.add("thumbnail_array", new JsonArray());
        order.addProperty("thumnail", "");
        order.addProperty("email", CrmSso.key(email));
        orders().put(order.get("hmd_order_number").getAsString(), order);
        return order;
    }

    private Map<String, JsonObject> orders() {
        return server.store.table("bigcommerce.orders");
    }

    private Map<String, JsonObject> customers() {
        return server.store.table("bigcommerce.customers");
    }

    private void recentOrders(LocalServer.Call call) throws IOException {
        String email = CrmSso.key(CrmSso.bearer(server, call));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders().values()) {
            if (email.equals(LocalServer.string(order, "email"))) mine.add(order);
        }
        mine.sort(Comparator.comparing((JsonObject o) -> LocalServer.string(o, "date_created"))
                .thenComparing(o -> LocalServer.string(o, "hmd_order_number")).reversed());
        JsonArray recent = new JsonArray();
        for (JsonObject order : mine) {
            JsonObject copy = order.deepCopy();
            copy.remove("email");
            recent.add(copy);
        }
        JsonArray ids = new JsonArray();
        for (JsonObject customer : customers().values()) {
            if (email.equals(LocalServer.string(customer, "email"))) {
                JsonObject copy = customer.deepCopy();
                copy.remove("email");
                ids.add(copy);
            }
        }
        JsonObject body = new JsonObject();
        body.add("recentOrders", recent);
        body.add("customerIds", ids);
        call.respond(200, body);
    }
}
