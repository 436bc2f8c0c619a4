package models

import java.math.BigDecimal

/** The ticket being composed; time is in TicketTime's format. */
class TicketDraft(
    var originName: String?, var originId: Long?, var destinationName: String?, var destinationId: Long?,
    var time: String?, var note: String?, var comment: String?, var price: BigDecimal?
)
