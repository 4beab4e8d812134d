/*
 * Shows the query string of an ACTION_SEARCH launch intent in a single text view; any other launch
 * leaves the view as the layout defines it.
 */
package com.dalravan.vod.ebonylifetv;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SearchResult extends AppCompatActivity{

    private TextView queryText;

    private void showQuery(String query) {
        queryText.setText(query);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);

        queryText = findViewById(R.id.txt_query);

        // Display the query of a search intent
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            showQuery(getIntent().getStringExtra(SearchManager.QUERY));
        }
    }
}
