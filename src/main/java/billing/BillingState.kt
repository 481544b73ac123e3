/*
 * Billing states as singleton objects, so a when over them needs no else branch.
 */
package billing

sealed class BillingState {
    object Idle : BillingState()
    object Pending : BillingState()
    object Purchased : BillingState()
    object Failed : BillingState()
    object Cancelled : BillingState()
}
