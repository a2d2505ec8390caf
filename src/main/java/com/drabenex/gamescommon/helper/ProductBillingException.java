/*
 * Checked exception carrying a ProductBillingResult with a response code and message. Each
 * constructor funnels into the last one, which uses the result's message as the exception message
 * and keeps the result for getResult.
 */
package com.drabenex.gamescommon.helper;

public class ProductBillingException extends Exception {

    private static final long serialVersionUID = 7357855356208009145L;

    ProductBillingResult mResult;

    public ProductBillingException( int response, String message) {
        this(new ProductBillingResult(response, message));
    }

    public ProductBillingException( int response, String message, Exception cause) {
        this(new ProductBillingResult(response, message), cause);
    }

    public ProductBillingException( ProductBillingResult r) {
        this( r, null);
    }
    public ProductBillingException( ProductBillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public ProductBillingResult getResult() {
        return mResult;
    }

}
