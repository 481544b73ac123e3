/*
 * Constant status strings. OrderStatus only aliases two PayStatus entries, so
 * OrderStatus.SERVER_CHECK and PayStatus.ServerCheck hold the same text.
 */
package billing

/**
 * The payStatus values an order row goes through.
 */
object PayConstants {
    object PayStatus {
        const val PayShow = "PayShow"
        const val PaySuc = "PaySuc"
        const val PaySucNotToken = "PaySucNotToken"
        const val Consume = "Consume"
        const val ServerCheck = "ServerCheck"
        const val ServerCheckFail = "ServerCheckFail"
    }

    object OrderStatus {
        const val PayShow = PayStatus.PayShow
        const val SERVER_CHECK = PayStatus.ServerCheck
    }
}
