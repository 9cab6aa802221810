/*
 * Opens the app's single SQLite database and builds its five tables (list, product, list_product,
 * sync_command, product_user_price) on a fresh install. It also upgrades a version-2 database to
 * version 3. Each old table is renamed to a *_migrating name, its new table is created, the rows
 * are copied with INSERT … SELECT, and the old table is dropped. The product step works out a kind
 * for each row and builds image URLs from the active country preference and the
 * countries_statics_urls array resource. Callers get the shared helper through getInstance.
 */
package com.weldanor.client.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;

import java.util.Currency;
import java.util.Locale;

public class WeldanorDatabase extends SQLiteOpenHelper {

    /**
     * The database version number.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * The database name.
     */
    private static final String DATABASE_NAME = "weldanor.sqlite";

    /**
     * Application context, used only to read the statics URL array while migrating products.
     */
    private final Context context;

    /**
     * The preferences to get the active country.
     */
    private final PreferencesHandler preferencesHandler;

    /**
     * An unique instance of {@link com.weldanor.client.app.database.WeldanorDatabase}
     */
    private static volatile WeldanorDatabase databaseHelper = null;

    /**
     * Double-checked locking: the volatile field lets the second check see a fully built instance.
     * Only the application context is kept, so no activity outlives its screen through this
     * singleton.
     */
    public static WeldanorDatabase getInstance(Context context) {
        if (databaseHelper == null) {
            synchronized (WeldanorDatabase.class) {
                if (databaseHelper == null) {
                    databaseHelper = new WeldanorDatabase(context.getApplicationContext());
                }
            }
        }

        return databaseHelper;
    }

    /**
     * Instantiates the database
     *
     * @param context The application context
     */
    private WeldanorDatabase(Context context) {
        // SQLiteOpenHelper only opens the file on the first getReadableDatabase or
        // getWritableDatabase call, and that call runs onCreate or onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Read during the upgrade to get the active country code; this is a separate instance from
        // any injected one, but it reads the same preferences file.
        preferencesHandler = new PreferencesHandler(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(getClass().getSimpleName(), "Creating database...");
        createAllTables(db);
    }

    /**
     * No table declares a foreign key, so the creation order is not bound by the schema.
     */
    private void createAllTables(SQLiteDatabase db) {
        createListTable(db);
        createProductsTable(db);
        createListProductsTable(db);
        createSyncCommandsTable(db);
        createProductPricesTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only the exact 2→3 step is handled; for example a 1→3 upgrade passes this check and
        // leaves the schema as it was.
        if (oldVersion == 2 && newVersion == 3) {
            Log.d(getClass().getSimpleName(), "Updating database...");
            // The three tables that existed in version 2 are migrated with their data;
            // sync_command and product_user_price are new in version 3, so they are only created.
            migrateProductTables(db);
            migrateListTable(db);
            migrateListProducts(db);
            createSyncCommandsTable(db);
            createProductPricesTable(db);
            db.setVersion(3);
        }

    }

    /**
     * The kind column is added to the renamed old table so it can be filled there before copying,
     * because product.kind is NOT NULL in the new schema.
     */
    private void migrateProductTables(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Products RENAME TO product_migrating");
        db.execSQL("ALTER TABLE product_migrating ADD COLUMN kind TEXT");
        createProductsTable(db);
        updateKindOfProductBasedOnProductId(db);
        insertProductsFromOldVersionToNewVersion(db);
        db.execSQL("DROP TABLE product_migrating");
    }

    /**
     * Every row gets a kind. With productId set, an imageId containing "u-" gives 'user', and a
     * missing or other imageId gives 'generic'. A null productId gives 'local'. For example
     * productId 7 with imageId "u-3.jpg" becomes 'user', and with a null imageId it becomes
     * 'generic'.
     */
    private void updateKindOfProductBasedOnProductId(SQLiteDatabase db) {
        db.execSQL("UPDATE product_migrating SET kind = 'generic' WHERE productId IS NOT NULL AND (imageId NOT LIKE '%u-%' OR imageId IS NULL)");
        db.execSQL("UPDATE product_migrating SET kind = 'user' WHERE productId IS NOT NULL AND imageId LIKE '%u-%'");
        db.execSQL("UPDATE product_migrating SET kind = 'local' WHERE productId IS NULL");
    }

    private void insertProductsFromOldVersionToNewVersion(SQLiteDatabase db) {
        String staticUrl;
        if (preferencesHandler.getActiveCountry().equals("mx")) {
            final String[] staticUrls = context.getResources().getStringArray(R.array.countries_statics_urls);
            staticUrl = "http://" + staticUrls[1] + "/images/p";
        } else {
            final String[] staticUrls = context.getResources().getStringArray(R.array.countries_statics_urls);
            staticUrl = "http://" + staticUrls[0] + "/images/p";
        }
        db.execSQL("INSERT INTO product (_id, product_id, product_image_url, name, brand, kind, currency_code) SELECT idP, productId, '" +
                staticUrl + "' || '/' || imageId, productName, brand, kind, '" + Currency.getInstance(Locale.getDefault()).getCurrencyCode() + "'  FROM product_migrating");
    }

    private void migrateListTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Lists RENAME TO lists_migrating");
        createListTable(db);
        insertListsFromOldVersionToNewVersion(db);
        db.execSQL("DROP TABLE lists_migrating");
    }

    private void insertListsFromOldVersionToNewVersion(SQLiteDatabase db) {
        // Each migrated list gets list_version 1. list_id and description stay NULL, and the dates
        // and synchronized flag take their column defaults.
        db.execSQL("INSERT INTO list(_id, name, list_version ) SELECT listId, listName, 1 FROM lists_migrating");
    }

    private void migrateListProducts(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE listsProducts RENAME TO listsProducts_migrating");
        createListProductsTable(db);
        inserProductsIntoList(db);
        db.execSQL("DROP TABLE listsProducts_migrating");
    }

    private void inserProductsIntoList(SQLiteDatabase db) {
        // The old idP becomes local_product_id, which matches product._id because the product
        // migration kept idP as _id. Every row gets the unit 'Ud.' and is enabled.
        db.execSQL("INSERT INTO list_product (local_product_id, list_id, quantity, quantity_unit, enable) " +
                "SELECT idP, listId, quantity, 'Ud.', 1 FROM listsProducts_migrating ");
    }

    /**
     * Dates are Unix seconds from strftime('%s','now'). A new list starts with synchronized 0.
     */
    private void createListTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE list ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "list_id TEXT,"
                + "name TEXT NOT NULL,"
                + "description TEXT,"
                + "list_version INTEGER NOT NULL,"
                + "creation_date INTEGER NOT NULL DEFAULT (strftime('%s','now')),"
                + "synchronized INTEGER NOT NULL DEFAULT 0,"
                + "update_date INTEGER NOT NULL  DEFAULT (strftime('%s','now'))"
                + ")");
    }

    private void createProductsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE product ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "product_id STRING,"
                + "ean STRING,"
                + "product_image_url STRING,"
                + "name TEXT NOT NULL,"
                + "description TEXT,"
                + "short_description TEXT,"
                + "brand TEXT,"
                + "kind TEXT NOT NULL,"
                + "price REAL NOT NULL DEFAULT 0,"
                + "currency_code STRING NOT NULL"
                + ")");
    }

    /**
     * The composite key lets a product appear at most once in a given list; inserting the same
     * (list_id, local_product_id) pair again fails.
     */
    private void createListProductsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE list_product ("
                + "local_product_id INTEGER NOT NULL,"
                + "list_id INTEGER NOT NULL,"
                + "quantity INTEGER NOT NULL DEFAULT 1,"
                + "quantity_unit STRING,"
                + "enable INTEGER NOT NULL DEFAULT 1,"
                + "update_date INTEGER NOT NULL DEFAULT (strftime('%s','now')),"
                + "creation_date INTEGER NOT NULL DEFAULT (strftime('%s','now')),"
                + "PRIMARY KEY (list_id, local_product_id)"
                + ")");
    }

    /**
     * list_id is TEXT here, like list.list_id, not the integer list._id.
     */
    private void createSyncCommandsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sync_command ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "list_id TEXT NOT NULL,"
                + "command_json TEXT NOT NULL,"
                + "update_timestamp INTEGER NOT NULL DEFAULT (strftime('%s','now'))"
                + ")");
    }

    /**
     * Both local_id and product_id may be NULL; only store_name is required.
     */
    private void createProductPricesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE product_user_price ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "local_id INTEGER,"
                + "product_id TEXT,"
                + "store_name TEXT NOT NULL,"
                + "price INTEGER NOT NULL DEFAULT 0" + ")");
    }
}
