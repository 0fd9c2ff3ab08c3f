/*
 * Implements b2_2 by passing each card id to j_2.h and returning its x1_2, with c calling h.d and
 * d calling h.c.
 */
package bo.app

class z_2 : b2_2 {
    override fun a(cardId: String): x1_2 = j_2.h.a(cardId)

    override fun b(cardId: String): x1_2 = j_2.h.b(cardId)

    override fun c(cardId: String): x1_2 = j_2.h.d(cardId)

    override fun d(cardId: String): x1_2 = j_2.h.c(cardId)

}
