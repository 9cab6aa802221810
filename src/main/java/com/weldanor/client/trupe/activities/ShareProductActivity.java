/*
 * Collects an EAN, brand, name, description and a cropped picture for a new product, uploads them,
 * and then opens the product's info screen. Tapping the image opens a chooser offering the gallery
 * or the camera. onActivityResult sends the chosen picture to CropHandler and shows the crop
 * result in the image view. The capture and crop file paths are kept in PreferencesHandler between
 * these steps, so they survive the round trip to other apps. The home button starts Saripaar
 * validation, whose success runs shareProduct; a successful upload stores the merged result, logs
 * an event and opens a thank-you dialog.
 */
package com.weldanor.client.trupe.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.google.inject.Inject;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.image.handler.CropHandler;
import com.weldanor.client.app.utils.image.handler.LocalImageHandler;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.products.activities.ProductInfoActivity;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

public class ShareProductActivity extends RoboSherlockActivity implements Validator.ValidationListener {

    public static final String TAG = ShareProductActivity.class.getSimpleName();

    /**
     * Request code for the image chooser; onActivityResult matches on it to start cropping either
     * a captured or a picked picture.
     */
    private static final int SELECT_PICTURE = 1;

    @InjectView(R.id.share_product_info_window)
    private TextView infoWindow;

    @Inject
    private ProductsHandler productsHandler;

    @Inject
    private CropHandler cropHandler;

    /**
     * The order values set the sequence in which the rules are checked: EAN presence 1, EAN
     * pattern 2, brand 3, name 4. The description has no rule.
     */
    @Regex(messageResId = R.string.invalid_ean, order = 2, patternResId = R.string.ean_regex)
    @Required(messageResId = R.string.mandatory_field_validation_fail, order = 1)
    @InjectView(R.id.share_product_ean)
    private EditText productEan;

    @Required(messageResId = R.string.mandatory_field_validation_fail, order = 3)
    @InjectView(R.id.share_product_brand)
    private EditText productBrand;

    @Required(messageResId = R.string.mandatory_field_validation_fail, order = 4)
    @InjectView(R.id.share_product_name)
    private EditText productName;

    @InjectView(R.id.share_product_description)
    private EditText productDescription;

    @Inject
    private PreferencesHandler preferences;

    @Inject
    private ThirdPartyHandler thirdPartyHandler;

    @InjectView(R.id.share_product_image)
    private NetworkCacheableImageView productImage;

    /**
     * Created in onCreate with this activity as both the annotated target and the listener;
     * validate() is called only from the home button.
     */
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Support progress bar
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.share_product_layout);
        setTitle(R.string.share_product_title);
        // The spinner starts hidden and is shown only by the home button while validation and
        // upload run.
        getSherlock().setProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productImage.setOnClickListener(productImageClickListener());
        // The Validator reads the annotated fields above, so it is built after setContentView,
        // which is when RoboGuice fills the @InjectView fields.
        validator = new Validator(this);
        validator.setValidationListener(this);
        showKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        thirdPartyHandler.onResume("Share product list activity loaded", getResources().getString(R.string.adtriple_page_id_truper));
        // An EAN passed in the launching intent under the "ean" key prefills the field. Because
        // this runs on every resume, it overwrites any edit made to the EAN before the activity
        // was paused.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ean")) {
            productEan.setText(getIntent().getExtras().getString("ean"));
        }
    }

    private View.OnClickListener productImageClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);

                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // New files are generated each time the chooser opens, and their URIs replace the
                // stored ones. If the user then cancels, the stored crop path points at the new
                // file, and shareProduct reports the picture as missing when that file is empty or
                // absent.
                File captureFile = LocalImageHandler.generateFileForCameraCapture();
                File croppedFile = LocalImageHandler.generateFileForCameraCapture();
                preferences.saveCaptureUri(Uri.fromFile(captureFile).toString());
                preferences.saveCroppedUri(Uri.fromFile(croppedFile).toString());
                // With EXTRA_OUTPUT the camera writes to captureFile, and its result intent
                // normally carries no data. onActivityResult relies on that missing content URI to
                // tell camera from gallery.
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));

                // The gallery picker is the chooser's main target, and the camera is added as an
                // extra option; both reply under SELECT_PICTURE.
                Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.choose_image_source));
                Intent[] extraIntents = { takePhotoIntent };
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                startActivityForResult(chooserIntent, SELECT_PICTURE);
            }
        };
    }

    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the EAN field, the first field to fill, with no extra
        // flags.
        inputManager.showSoftInput(productEan, 0);
    }

    /**
     * Empty listener callback; nothing runs before validation.
     */
    public void preValidation() {
    }

    @Override
    public void onValidationSucceeded() {
        // Reached only when every annotated field passes its rules; the spinner shown by the home
        // button is still visible here.
        shareProduct();
    }

    /**
     * Uploads only when the cropped file is not empty. Otherwise it hides the spinner and reports the
     * missing picture. Success and failure both clear the stored capture and crop paths, so a
     * further attempt needs a new picture.
     */
    private void shareProduct() {
        final Product newProduct = fillProductValues();

        if (preferences.getCroppedFile() != null && preferences.getCroppedFile().length() > 0) {
            productsHandler.uploadProduct(newProduct, preferences.getCroppedFile(), new Callback<Product>() {
                @Override
                public void success(Product result) {
                    setSupportProgressBarIndeterminateVisibility(false);
                    // Runs before the stored paths are cleared and before the dialog opens. It
                    // merges the entered values into result and stores result through
                    // productsHandler.
                    saveSharedProduct(result, newProduct);

                    Map<String, String> flurryParams = new HashMap<String, String>();
                    flurryParams.put("product_name", newProduct.getName());
                    flurryParams.put("product_ean", newProduct.getEAN());
                    // The event records the entered name and EAN, not the values returned by the
                    // server.
                    thirdPartyHandler.registerEvent("Product shared", flurryParams);

                    preferences.cleanCaptureInfo();
                    preferences.cleanCroppedInfo();
                    showThankyouDialog(result);
                }

                @Override
                public void failure(WeldanorError error) {
                    setSupportProgressBarIndeterminateVisibility(false);
                    // The error is shown in the info window that the home button hid before
                    // validating. Clearing both paths afterwards means the user has to pick a
                    // picture again.
                    Log.e(TAG, "Error trying to upload a new product", error.getCause());
                    ErrorHandler.showErrorInfoWindow(infoWindow, error);
                    preferences.cleanCaptureInfo();
                    preferences.cleanCroppedInfo();
                }
            });
        } else {
            getSherlock().setProgressBarIndeterminateVisibility(false);
            ErrorHandler.showErrorInfoWindow(infoWindow, new WeldanorError(getString(R.string.picture_mandatory)));
        }
    }

    /**
     * Every way of dismissing this dialog, including the Close button, runs goToProductInfo
     * through the dismiss listener; the button also calls onBackPressed first.
     */
    private void showThankyouDialog(final Product result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.thank_you_title);
        builder.setMessage(R.string.share_product_successfully);
        builder.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });

        AlertDialog thankyouDialog = builder.create();
        thankyouDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                goToProductInfo(result);
            }
        });
        thankyouDialog.show();
    }

    private void goToProductInfo(Product product) {
        Intent productInfoIntent = new Intent(this, ProductInfoActivity.class);
        // The product travels as an intent extra, so Product has to be Parcelable or Serializable
        // for this overload.
        productInfoIntent.putExtra("product", product);
        startActivity(productInfoIntent);
        // Finishing removes the form, so going back from the info screen does not return here.
        this.finish();
    }

    private void saveSharedProduct(Product result, Product newProduct) {
        // rewrite the returned image url ("/p" -> "/u", drop "u-")
        if (result.hasImage()) {
            // Each occurrence is replaced. For example, "/img/p/u-12.jpg" becomes
            // "/img/u/u-12.jpg", and then "/img/u/12.jpg".
            String correctedUrl = result.getImage().getUrl().replace("/p", "/u");
            correctedUrl = correctedUrl.replace("u-", "");
            result.getImage().setUrl(correctedUrl);
        }

        // keep the locally entered values
        result.setEAN(newProduct.getEAN());
        // The name is not copied back, so result keeps the name that the server returned.
        result.setBrand(newProduct.getBrand());
        result.setDescription(newProduct.getDescription());

        // Stores the merged result, not the product built from the form.
        productsHandler.addProduct(result);
    }

    private Product fillProductValues() {
        Product newProduct = new Product();
        newProduct.setEAN(productEan.getText().toString());
        newProduct.setBrand(productBrand.getText().toString());
        newProduct.setName(productName.getText().toString());
        newProduct.setDescription(productDescription.getText().toString());
        // Decodes the whole cropped file into a bitmap. If the file is missing or undecodable,
        // BitmapFactory returns null and the Image wraps null.
        if (preferences.getCroppedFile() != null) {
            newProduct.setImage(new Image(BitmapFactory.decodeFile(preferences.getCroppedFile().getAbsolutePath())));
        }

        return newProduct;
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        getSherlock().setProgressBarIndeterminateVisibility(false);
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty listener callback; cancelling validation leaves the spinner as it is.
     */
    public void onValidationCancelled() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the add-mode menu; the submit action itself is the home button handled below.
        getSupportMenuInflater().inflate(R.menu.add_mode_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        // In this activity the home button submits the form instead of navigating up. Success
        // continues through onValidationSucceeded into shareProduct.
        case android.R.id.home:
            // Hides any earlier error before a new attempt, so the window only shows the outcome
            // of this submission.
            infoWindow.setVisibility(View.GONE);
            getSherlock().setProgressBarIndeterminateVisibility(true);
            validator.validate();
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
            // A result with no content URI and a stored capture path means the camera was used.
            // Otherwise the picked content URI is cropped. Both crops write into the stored cropped
            // file.
            if ((data == null || data.getData() == null) && preferences.getCaptureFile() != null) {
                // Both branches crop to 200 by 200 and write into the same stored cropped file.
                cropHandler.doCrop(Uri.fromFile(preferences.getCaptureFile()), Uri.fromFile(preferences.getCroppedFile()), 200, 200);
            } else if (data != null) {
                cropHandler.doCrop(data.getData(), Uri.fromFile(preferences.getCroppedFile()), 200, 200);
            }
        } else if (requestCode == CropHandler.CROP_FROM_CAMERA && resultCode == RESULT_OK) {
            // crop result
            preferences.getCaptureFile().delete();
            // Shows the crop; the same file is later decoded by fillProductValues and uploaded by
            // shareProduct. The capture file is deleted above even when the picture came from the
            // gallery, in which case it is the file generated when the chooser opened.
            productImage.setImageBitmap(BitmapFactory.decodeFile(preferences.getCroppedFile().getAbsolutePath()));
        } else {
            // Cancelled results and any other request codes go to the superclass, so no crop is
            // started and the preview stays unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each lifecycle callback calls super first and then forwards the same event to
     * thirdPartyHandler.
     */
    @Override
    protected void onStart() {
        super.onStart();
        thirdPartyHandler.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        thirdPartyHandler.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        thirdPartyHandler.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thirdPartyHandler.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key event is forwarded before default handling, and the superclass alone decides the
        // return value.
        thirdPartyHandler.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }
}
