/*
 * Text field that suggests places as the user types, using GoogleProvider as its source. Android's
 * Filter calls performFiltering off the main thread, which queries the provider through
 * autocomplete. It then calls publishResults on the main thread, which copies the results into the
 * adapter's own list and refreshes the dropdown. getCount, getItem and getView all read that list,
 * so it is the store of the shown suggestions.
 */
package com.talvabex.charge.map.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talvabex.charge.R;
import com.talvabex.charge.providers.GoogleProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PlacesAutocomplete extends AutoCompleteTextView {
    GoogleProvider provider;

    public PlacesAutocomplete(Context context) {
        this(context, null);
    }

    public PlacesAutocomplete(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor no provider or adapter is created, so the preview renders without
        // any provider setup.
        if (!isInEditMode()) {
            provider = new GoogleProvider(context);
            setAdapter(new PlacesAutoCompleteAdapter(context, android.R.layout.simple_list_item_1));
        }
    }

    /**
     * Runs the blocking places query for the typed text; an IOException is printed and turned into
     * a null result.
     */
    private List<GoogleProvider.PlacesResult> autocomplete(String input) {
        List<GoogleProvider.PlacesResult> results;
        try {
            results = provider.placesQuery(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return results;
    }

    public class PlacesAutoCompleteAdapter
            extends ArrayAdapter<GoogleProvider.PlacesResult>
            implements Filterable
    {
        /**
         * Changed only inside publishResults on the main thread, the same thread that calls
         * getView, getCount and getItem.
         */
        private ArrayList<GoogleProvider.PlacesResult> resultList;

        public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            resultList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public GoogleProvider.PlacesResult getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Reuses a recycled row when the list offers one and inflates a new row otherwise; the
            // row must contain text1 and text2.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(R.layout.map_toolbar_search_item, parent, false);
            }

            TextView tv1 = row.findViewById(R.id.text1);
            TextView tv2 = row.findViewById(R.id.text2);
            tv1.setText(resultList.get(position).line1);
            tv2.setText(resultList.get(position).line2);
            return row;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint leaves count at 0, which publishResults treats as no
                    // results.
                    if (constraint != null) {
                        List<GoogleProvider.PlacesResult> results = autocomplete(constraint.toString());
                        Timber.d("Thread name > " + Thread.currentThread().getName());
                        filterResults.values = results;
                        filterResults.count = results.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Timber.d("Thread name > " + Thread.currentThread().getName());
                    if (results != null && results.count > 0) {
                        resultList.clear();
                        // Clearing before adding replaces rather than appends, so typing "par" and
                        // then "pari" shows only the second query's places.
                        resultList.addAll((List<GoogleProvider.PlacesResult>) results.values);
                        notifyDataSetChanged();
                    } else {
                        // With no results the dropdown is invalidated while resultList keeps its
                        // earlier entries.
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }
}
