/*
 * Turns a TicketDraft into the request for creating a hitchhike order, or into null.
 */
package mappers

import g5.HitchhikeOrderRequest
import models.TicketDraft
import models.TicketTime

object TicketDraftMapper {
    /** Null until origin, destination, time and price are all set; the comment may stay null. */
    fun toHitchhikeOrder(draft: TicketDraft): HitchhikeOrderRequest? {
        val originId = draft.originId ?: return null
        val destinationId = draft.destinationId ?: return null
        val time = draft.time ?: return null
        val price = draft.price ?: return null
        // The time text becomes epoch milliseconds here. Text outside TicketTime's pattern throws
        // ParseException instead of producing null.
        return HitchhikeOrderRequest(originId, destinationId, TicketTime.parseTime(time), price, draft.comment)
    }
}
