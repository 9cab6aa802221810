/*
 * Shows a product search screen with a text box, a speech button and a list of suggested search
 * words; picking a word or running a search opens SearchResultsActivity with the term. The list
 * starts from a bundled string array. When ProductsHandler.suggestedSearch returns a non-empty
 * result, the server's words replace that list. Typed text, the keyboard search action and
 * recognized speech all go through the search button's click listener, so the empty check and the
 * launch sit in one place. The activity's indeterminate progress spinner is turned on when a
 * search or speech request starts and off again when it ends.
 */
package com.weldanor.client.products.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.KeyboardUtils;
import com.weldanor.client.products.activities.SearchResultsActivity;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.SuggestedProductSearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectView;

public class SuggestedWordsFragment extends RoboSherlockFragment {
	
	private static final String TAG = SuggestedWordsFragment.class.getSimpleName();
	
	@InjectView(R.id.suggested_words_list)
	private ListView suggestedWordsList;

	@InjectView(R.id.speech_search_button)
	private ImageButton speechSearchButton;
	
	@InjectView(R.id.search_product_button)
	private ImageButton searchProductButton;
	
	@InjectView(R.id.search_product_edit_text)
	private EditText searchProductEditText;
	
	@Inject
	private ProductsHandler productsHandler;
	
	@Inject
	private ThirdPartyHandler thirdPartyHandler;
	
	/**
	 * Backing list for suggestedWordsAdapter; ArrayAdapter keeps this list as its data, so the
	 * adapter's clear and add calls change it in place.
	 */
	private List<String> suggestedWords;
	
	private ArrayAdapter<String> suggestedWordsAdapter;
	
	/**
	 * Request code that lets onActivityResult tell the speech recognizer's reply apart from other
	 * results.
	 */
	private static final int SPEECH_SEARCH_REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the server request once per fragment instance; its result is applied through
		// suggestedWordsAdapter, which is created in onViewCreated.
		loadSuggestedWords();
		// Copied into an ArrayList because Arrays.asList is fixed-size, and the adapter's clear
		// and add need a resizable list.
		suggestedWords = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.default_suggested_words)));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.suggested_words_layout_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		speechSearchButton.setOnClickListener(speechSearchButtonClickListener());
		searchProductButton.setOnClickListener(productSearchButtonClickListener());
		suggestedWordsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.suggested_words_list_layout, suggestedWords);
		suggestedWordsList.setAdapter(suggestedWordsAdapter);
		suggestedWordsList.setOnItemClickListener(suggestedWordItemClick());
		configureSearchText();
		searchProductEditText.requestFocus();
	}
	
	private AdapterView.OnItemClickListener suggestedWordItemClick() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The term is read from the adapter, so it is whichever words are shown at that
				// moment: defaults or server suggestions.
				String searchTerm = (String)parent.getItemAtPosition(position);
				setSuggestedWordToActivitySearchText(searchTerm);
				loadSearchProductsActivity(searchTerm);
			}

		};
	}
	
	private void configureSearchText() {
		searchProductEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {        
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Only the search action is handled; returning false still leaves every action to
		        // the editor's default handling.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) { //user presses the keyboard search action
		            searchProductEditText.clearFocus();
		            // Reuses the button listener so a keyboard search gets the same empty check
		            // and activity launch.
		            searchProductButton.performClick();
		        }
		        return false;
		    }
		});		
	}
	
	private void loadSuggestedWords() {
		productsHandler.suggestedSearch(new Callback<SuggestedProductSearchResult>(){

			@Override
			public void success(SuggestedProductSearchResult result) {
				// A null or empty result keeps the words already shown instead of clearing the
				// list.
				if (result != null && (result.getSuggestedWords().size() > 0)) {
					suggestedWordsAdapter.clear();
					for (String word : result.getSuggestedWords()) {
						suggestedWordsAdapter.add(word);
					}
					suggestedWordsAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failure(WeldanorError error) {
				// Failures are only logged and reported, and the default words stay on screen.
				Log.e(TAG, "Error trying to get suggested words", error.getCause());
				thirdPartyHandler.registerError(TAG, "Error trying to get suggested words", error.getCause());
			}
			
		});
	}
	
	private void loadSearchProductsActivity(String searchTerm) {
		Intent searchIntent = new Intent(getActivity(), SearchResultsActivity.class);
		// SearchResultsActivity receives the term in the "search_term" extra.
		searchIntent.putExtra("search_term", searchTerm);
		startActivity(searchIntent);
	}
	
	private void setSuggestedWordToActivitySearchText(String searchTerm){
		// Looked up through the activity's whole view tree, so this writes to the first view with
		// this id found there, which may lie outside this fragment.
		EditText searchTextBox = (EditText)getActivity().findViewById(R.id.search_product_edit_text);
		searchTextBox.setText(searchTerm);
		searchProductEditText.clearFocus();
	}
	
	private View.OnClickListener speechSearchButtonClickListener() {
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The spinner stays on until onActivityResult hides it.
				getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
				try {
					Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_search_prompt_message));
					startActivityForResult(speechIntent, SPEECH_SEARCH_REQUEST_CODE);
				}
				catch (ActivityNotFoundException a) {
					Toast.makeText(getActivity(), R.string.no_speech_application, Toast.LENGTH_LONG).show();
				}
			}
			
		};
	}

	private View.OnClickListener productSearchButtonClickListener() {
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
				String searchTerm = searchProductEditText.getText().toString();
				if (!TextUtils.isEmpty(searchTerm)){
					KeyboardUtils.hideKeyboard(getActivity(), searchProductEditText);
					loadSearchProductsActivity(searchTerm);
					getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
				} else {
					getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
				}
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hidden for every returning request, including a cancelled recognition.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		if (requestCode == SPEECH_SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			ArrayList<String> speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Index 0 is the recognizer's first match. For example, a spoken "milk" fills the box
			// with milk and then searches it through the button listener.
			if (speechResults.size() > 0) {
				searchProductEditText.setText(speechResults.get(0));
				searchProductButton.performClick();
			}
		}
		else {
			// Only results other than a successful speech reply reach the parent.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
