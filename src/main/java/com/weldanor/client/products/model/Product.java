package com.weldanor.client.products.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.stores.model.ProductInStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The type Product.
 */
public class Product implements Parcelable {

    /**
     * Android looks up this field by name to rebuild a Product from a parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    /**
     * Private productId des Produktes
     */
    @SerializedName("id")
    private String productId;
    /**
     * Das EAN des Produktes
     */
    private String EAN;
    /**
     * Der Name des Produktes
     */
    private String name;
    /**
     * Die short description of the product
     */
    private String shortDescription;
    /**
     * Die description of the product
     */
    private String description;
    /**
     * Die MArke des Produktes
     */
    private String brand;
    /**
     * Die Einheit des Produktes
     */
    private String unit;
    /**
     * Die Größe des Produktes (in der Einheit)
     */
    private float unitAmount;
    /**
     * Die Anzahl an Produkten in diesem Objekt
     */
    private int quantity;
    /**
     * The Unit of the quantity
     */
    private String quantityUnit;
    /**
     * To know if the user share this product
     */
    private boolean isUserProduct;
    /**
     * Das Bild des Produktes
     */
    @SerializedName("media")
    private Image media;
    /**
     * Das Bild des Produktes
     */
    private Image image;
    /**
     * Das Bild der Marke
     */
    private String brandImageId;
    /**
     * Der Stores, bei dem das Produkt gefunden wurde
     */
    private List<ProductInStore> storeProducts = new ArrayList<>();
    /* the price of the product */
    private BigDecimal price;
    /* the max price of the product */
    private BigDecimal maxPrice;
    /* the min price of the product */
    private BigDecimal minPrice;
    /* the currency code */
    private String currencyCode;
    /* the country */
    private String country;
    /* the product language */
    @SerializedName("lang")
    private String language;
    /* kind of product (user, generic, local) */
    private String kind;
    /* Product creation time */
    private String creationTime;
    /* last product modification */
    private String modificationTime;
    /* Product price count */
    private int priceCount;
    /* Local product Id */
    private Long local_id;
    /* Product current List Id, -1 by default */
    private long listId;
    /* Product tags tags, intolerances and others (vegetarian ) */
    private List<ProductTags> tags = new ArrayList<>();
    /* enabled flag of the product */
    private boolean enable = true;

    /**
     * Constructor
     */
    public Product() {
        // Defaults for a new product: kind "user" (the id of ProductKind.USER), one item, the
        // default locale's currency, no list (-1) and a zero price.
        this.kind = "user";
        this.quantity = 1;
        // Currency.getInstance throws IllegalArgumentException when the default locale has no
        // supported country.
        this.currencyCode = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        // listId and local_id are never written to a parcel, so a parcelled copy always comes back
        // with -1 and null.
        this.listId = -1;
        this.price = new BigDecimal(0);
    }


    /**
     * default constructor with parcel param
     *
     * @param data
     */
    public Product(Parcel data) {
        // this() must run first. It sets the defaults for fields the parcel does not carry. The
        // field initializers have already created the lists that readTypedList fills.
        this();
        readFromParcel(data);
    }

    /**
     * Getter für localId
     */
    public Long getLocal_id() {
        // This is null until setLocal_id is called, so unboxing it before then throws
        // NullPointerException.
        return local_id;
    }

    /**
     * Setter för localId
     */
    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    /**
     * Getter für produktId
     */
    public String getProductId() {
        return this.productId;
    }

    /**
     * Setter de producId
     *
     * @param productId
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Getter für EAN
     */
    public String getEAN() {
        return this.EAN;
    }

    /**
     * Setter für EAN
     *
     * @param EAN
     */
    public void setEAN(String EAN) {
        this.EAN = EAN;
    }

    /**
     * Getter für den Namen
     */
    public String getName() {
        return name;
    }

    /**
     * Setter für den Namen
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for short description
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Setter de la short description
     *
     * @param shortDescription
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * Getter for description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Setter de description
     *
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Getter für Product ProductBrand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * Setter für Product ProductBrand
     *
     * @param brand
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Getter für Unit des Produktes
     */
    public String getUnit() {
        return this.unit;
    }

    /**
     * Setter für Unit des Produktes
     *
     * @param unit
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Getter für Unit Amount
     */
    public Float getUnitAmount() {
        // Boxes the primitive float, so the result is 0 when never set and never null.
        return this.unitAmount;
    }

    /**
     * Setter für QUnit Amount
     *
     * @param unitAmount
     */
    public void setUnitAmount(Float unitAmount) {
        // Auto-unboxing means a null argument throws NullPointerException.
        this.unitAmount = unitAmount;
    }

    /**
     * Getter für quantity
     *
     * @return
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * Setter für quantity
     *
     * @param quantity
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Getter für das isUserProduct-Feld
     *
     * @return
     */
    public boolean isUserProduct() {
        return isUserProduct;
    }

    /**
     * Setter für isUserProduct field
     *
     * @param userProduct
     */
    public void setUserProduct(boolean userProduct) {
        isUserProduct = userProduct;
    }

    /**
     * Getter for product image
     */
    public Image getMedia() {
        return media;
    }

    /**
     * Setter for the product image
     *
     * @param media
     */
    public void setMedia(Image media) {
        this.media = media;
    }

    /**
     * Getter for the product image
     */
    public Image getImage() {
        // Prefers image and falls back to media only when image is null. parseToContentValues
        // picks the URL the same way.
        return image == null && media != null ? media : image;
    }

    /**
     * Check if the product has i image
     *
     * @return
     */
    public boolean hasImage() {
        Image imageToVerify = getImage();
        // True only when there is an image and it has a URL; an image without a URL counts as
        // none.
        return !(imageToVerify == null || imageToVerify.getUrl() == null);
    }

    /**
     * Setter for the product image
     */
    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Getter for the brand product image
     */
    public String getBrandImageId() {
        return brandImageId;
    }

    /**
     * Setter for the brand of the product
     *
     * @param brandImageId
     */
    public void setBrandImageId(String brandImageId) {
        this.brandImageId = brandImageId;
    }

    /**
     * Getter for the list of stores, where the product was find
     */
    public List<ProductInStore> getStoreProducts() {
        return storeProducts;
    }

    /**
     * Setter für die Stores, bei denen das Produkt gefunden wurde
     *
     * @param storeProducts
     */
    public void setStoreProducts(List<ProductInStore> storeProducts) {
        this.storeProducts = storeProducts;
    }

    /**
     * Getter for product's price
     */
    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Setter for the product's price
     *
     * @param price
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    /**
     * Getter for the product's max price
     */
    public BigDecimal getMaxPrice() {
        return maxPrice;
    }

    /**
     * Setter for the  product's max price
     *
     * @param maxPrice
     */
    public void setMaxPrice(BigDecimal maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     * Getter for the product's min price
     */
    public BigDecimal getMinPrice() {
        return minPrice;
    }

    /**
     * Setter for product's min price
     *
     * @param minPrice
     */
    public void setMinPrice(BigDecimal minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Getter for the currency code
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Setter for the product's currency code
     *
     * @param currencyCode
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Getter for the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * Setter for de country
     *
     * @param country
     */
    public void setCountry(String country) {
        this.country = country;
    }


    /**
     * Getter for the product language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Setter for product language
     *
     * @param language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Getter for the product kind, user or generic|local
     */
    public String getKind() {
        return kind;
    }

    /**
     * Setter for the product kind
     *
     * @param kind
     */
    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Getter for product's creation time
     */
    public String getCreationTime() {
        return creationTime;
    }

    /**
     * Setter for product's creation time
     *
     * @param creationTime
     */
    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Getter for product's modification time
     */
    public String getModificationTime() {
        return modificationTime;
    }

    /**
     * Setter for product's modification time
     *
     * @param modificationTime
     */
    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    /**
     * Getter for product's price count
     */
    public int getPriceCount() {
        return priceCount;
    }

    /**
     * Setter for product's price count
     *
     * @param priceCount
     */
    public void setPriceCount(int priceCount) {
        this.priceCount = priceCount;
    }

    /**
     * Getter for the List Id of the product, -1 by default
     *
     * @return
     */
    public long getListId() {
        return listId;
    }

    /**
     * Setter for the List Id of the product
     *
     * @param listId
     */
    public void setListId(long listId) {
        this.listId = listId;
    }


    /**
     * getTags
     *
     * @return
     */
    public List<ProductTags> getTags() {
        return tags;
    }

    /**
     * set Tags
     *
     * @param tags
     */
    public void setTags(List<ProductTags> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order is the parcel format. readFromParcel reads the same fields in the same
        // order and with the same types, so adding, removing or moving a field must change both.
        dest.writeString(this.productId);
        dest.writeString(this.EAN);
        dest.writeString(this.name);
        dest.writeString(this.shortDescription);
        dest.writeString(this.description);
        dest.writeString(this.brand);
        dest.writeString(this.unit);
        dest.writeFloat(this.unitAmount);
        dest.writeInt(this.quantity);
        dest.writeString(this.quantityUnit);
        // Booleans travel as bytes, and readFromParcel treats only 1 as true.
        dest.writeByte((byte) (isUserProduct ? 1 : 0));
        // writeParcelable accepts null and readParcelable gives null back, so a missing image
        // stays missing after the round trip.
        dest.writeParcelable(this.media, flags);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.brandImageId);
        // Prices travel as doubles and a null price is written as 0.0, so after a round trip
        // price, maxPrice and minPrice are never null.
        dest.writeDouble(price != null ? this.price.doubleValue() : 0.0);
        dest.writeDouble(maxPrice != null ? maxPrice.doubleValue() : 0.0);
        dest.writeDouble(minPrice != null ? minPrice.doubleValue() : 0.0);
        dest.writeString(currencyCode);
        dest.writeString(country);
        dest.writeString(language);
        dest.writeString(kind);
        dest.writeString(creationTime);
        dest.writeString(modificationTime);
        dest.writeInt(priceCount);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeTypedList(storeProducts);
        dest.writeTypedList(tags);
    }

    /**
     * Reead from parcel
     *
     * @param origin
     */
    private void readFromParcel(Parcel origin) {
        this.productId = origin.readString();
        this.EAN = origin.readString();
        this.name = origin.readString();
        this.shortDescription = origin.readString();
        this.description = origin.readString();
        this.brand = origin.readString();
        this.unit = origin.readString();
        this.unitAmount = origin.readFloat();
        this.quantity = origin.readInt();
        this.quantityUnit = origin.readString();
        this.isUserProduct = (origin.readByte() == 1);
        // Image's class loader lets the framework find Image's CREATOR.
        this.media = origin.readParcelable(Image.class.getClassLoader());
        this.image = origin.readParcelable(Image.class.getClassLoader());
        this.brandImageId = origin.readString();
        // new BigDecimal(double) keeps the exact binary value, so 1.10 comes back as
        // 1.100000000000000088817841970012523233890533447265625. Compare prices with compareTo or
        // round them.
        this.price = new BigDecimal(origin.readDouble());
        this.maxPrice = new BigDecimal(origin.readDouble());
        this.minPrice = new BigDecimal(origin.readDouble());
        this.currencyCode = origin.readString();
        this.country = origin.readString();
        this.language = origin.readString();
        this.kind = origin.readString();
        this.creationTime = origin.readString();
        this.modificationTime = origin.readString();
        this.priceCount = origin.readInt();
        this.enable = origin.readByte() == 1;
        // readTypedList fills the existing lists, which the field initializers made non-null.
        origin.readTypedList(this.storeProducts, ProductInStore.CREATOR);
        origin.readTypedList(this.tags, ProductTags.CREATOR);
    }

    /**
     * Parse to content values
     *
     * @return
     */
    public ContentValues parseToContentValues() {
        ContentValues contentValues = new ContentValues();
        // Only these columns are written. Quantity, listId, tags, the min and max prices and the
        // remaining fields are not stored here.
        contentValues.put("product_id", productId);
        // image wins over media, matching getImage. With neither set, the product_image_url key is
        // left out.
        if (image != null) {
            contentValues.put("product_image_url", image.getUrl());
        } else if (media != null) {
            contentValues.put("product_image_url", media.getUrl());
        }
        contentValues.put("name", name);
        contentValues.put("ean", EAN);
        contentValues.put("short_description", shortDescription);
        contentValues.put("description", description);
        contentValues.put("kind", kind);
        contentValues.put("brand", brand);
        // A null price is stored as 0.0.
        contentValues.put("price", (price != null ? price.doubleValue() : 0.0));
        contentValues.put("currency_code", currencyCode);
        return contentValues;
    }

    /**
     * Setter for enable
     *
     * @param enable
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * isEnable
     *
     * @return
     */
    public boolean isEnable() {
        return this.enable;
    }

    /**
     * Creates the hashcode of the product
     *
     * @return
     */
    @Override
    public int hashCode() {
        // Identity is productId when present, otherwise name. With both null the hash is 0.
        return this.productId != null ? this.productId.hashCode() : (this.name != null ? this.name.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Product) {
            // Two products are equal when their identities are, productId or name when productId
            // is null.
            Product other = (Product) o;
            return o == this || TextUtils.equals(this.productId != null ? this.productId : this.name,
                    other.productId != null ? other.productId : other.name);
        }
        return false;
    }

    /**
     * Check if  product is local type
     *
     * @return
     */
    public boolean isLocal() {
        // Compares against the kind's id string; a null kind gives false.
        return ProductKind.LOCAL.getId().equals(this.kind);
    }

    /**
     * Getter for the quantity unit
     *
     * @return
     */
    public String getQuantityUnit() {
        return quantityUnit;
    }


    /**
     * SEtter for the quantity unit
     *
     * @param quantityUnit
     */
    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    /**
     * Set the creation and update date to today
     */
    public void setCreationAndUpdateDateToday() {
        // Stores milliseconds since the epoch as a decimal string. The two calls may differ by a
        // millisecond.
        this.creationTime = String.valueOf(new Date().getTime());
        this.modificationTime = String.valueOf(new Date().getTime());
    }
}
