package repositories

/** Gives the service's name; the payment repository is it. */
typealias SignProvider = app.remote.api.PaymentApi
