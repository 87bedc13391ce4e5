/*
 * Plain mutable bean for one purchasable product. The listing fields and the billing
 * ProductDetails are set separately, and each setter stores its value on its own, so nothing keeps
 * price or currencyCode in step with productDetails.
 */
package app.model;

import com.android.billingclient.api.ProductDetails;

/**
 * A premium product as listed by getAndroidProducts; price, currency and details come from the
 * billing library.
 */
public class Product {
    private String productId;
    /**
     * duration and periodUnit are stored separately and are never combined or validated here;
     * freeTrial is likewise a bare int.
     */
    private int duration;
    private String periodUnit;
    private int freeTrial;
    /**
     * price is a string, so it is shown as given rather than computed.
     */
    private String price;
    private String currencyCode;
    private ProductDetails productDetails;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getPeriodUnit() { return periodUnit; }
    public void setPeriodUnit(String periodUnit) { this.periodUnit = periodUnit; }
    public int getFreeTrial() { return freeTrial; }
    public void setFreeTrial(int freeTrial) { this.freeTrial = freeTrial; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public ProductDetails getProductDetails() { return productDetails; }
    public void setProductDetails(ProductDetails productDetails) { this.productDetails = productDetails; }
}
