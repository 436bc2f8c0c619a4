package r5

/** What the order-creation view shows of an order. */
class OrderViewModel
