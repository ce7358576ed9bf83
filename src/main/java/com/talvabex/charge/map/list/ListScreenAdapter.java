/*
 * Binds charge points to list rows that show a name, a distance, a street and a pin icon. Each pin
 * bitmap is drawn from the point's provider colours and logo, plus fill colours chosen from the
 * point's state in ColumnStateCache. The bitmap is kept in an LRU cache, so rows with the same
 * state, zone code and city reuse one bitmap. Row taps go to the listener passed in, which
 * receives the row view.
 */
package com.talvabex.charge.map.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargePoi;
import com.talvabex.charge.map.MapPinUtils;
import com.talvabex.charge.map.data.ChargingPoiState;
import com.talvabex.charge.map.data.ColumnStateCache;
import com.talvabex.charge.providers.Provider;
import com.talvabex.charge.providers.ProvidersManager;

import java.util.List;

public class ListScreenAdapter extends RecyclerView.Adapter<ListScreenAdapter.ViewHolder> {

    private Context context;
    private List<ChargePoi>         mData;
    private View.OnClickListener    mClickListener;
    private ColumnStateCache        columnStateCache;
    /**
     * These are resolved once in the constructor from the pin tint colours for free, occupied and
     * unknown.
     */
    private int turquoiseColor, redColor, greenColor;

    /*
     * Cache for pin bitmaps, keyed by pin state, zone code and city name.
     *
     * Max size is derived from the memory available to the app (maxMemory / 1024 / 8).
     */
    LruCache<String, Bitmap> pinCache;


    private void initCache() {
        // Example: with a maxMemory of 256 MB, 268435456 / 1024 = 262144, and dividing by 8 gives
        // 32768.
        pinCache = new LruCache<String, Bitmap>( (int) ( Runtime.getRuntime().maxMemory() / 1024 ) / 8 );
    }

    public ListScreenAdapter(List<ChargePoi> data, View.OnClickListener clickListener, ColumnStateCache columnStateCache, Context context) {
        this.context = context;
        mData = data;
        mClickListener = clickListener;
        this.columnStateCache = columnStateCache;
        initCache();
        greenColor = ContextCompat.getColor(context, R.color.pin_free_tint);
        redColor = ContextCompat.getColor(context, R.color.pin_occupied_tint);
        turquoiseColor = ContextCompat.getColor(context, R.color.pin_unknown_tint);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_list_screen_item, parent, false);
        // Every row shares one listener. It receives the row view, not a position, so the listener
        // must work out the position itself.
        v.setOnClickListener(mClickListener);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListScreenAdapter.ViewHolder holder, int position) {
        ChargePoi data = mData.get(position);
        holder.vName.setText(data.name);
        // A negative distance hides the info text. Example: 1234 is divided by 1000 and shows as
        // 1.23km.
        if (data.distance >= 0) {
            holder.vInfo.setVisibility(View.VISIBLE);
            holder.vInfo.setText(String.format("%.2fkm", data.distance / 1000));
        } else {
            holder.vInfo.setVisibility(View.GONE);
        }
        // Joining with an empty string turns the value into text, so a null street shows as the
        // word null.
        holder.vAddress.setText(data.street + "");
        holder.vIcon.setImageBitmap(getPinIcon(data));
    }

    private Bitmap getPinIcon(ChargePoi poi) {
        ChargingPoiState status = columnStateCache.get(poi.poiLocationID);
        // A point with no cached state is drawn as FREE.
        if (status == null) {
            status = ChargingPoiState.FREE;
        }
        // Points with the same state, zone code (the provider) and city share one cached bitmap.
        String cacheKey = status.name() + poi.getZoneCode() + poi.getCityName();
        Bitmap bmp = pinCache.get(cacheKey);

        // These fill colours are used only when no cached bitmap exists. A cache hit returns the
        // stored bitmap unchanged.
        int leftFillColor = turquoiseColor;
        int rightFillColor = turquoiseColor;

        // PARTIALY_FREE gets a red left half and a green right half. Any state not listed keeps
        // turquoise.
        switch (status) {
            case FREE:
                leftFillColor = greenColor;
                rightFillColor = greenColor;
                break;

            case OCCUPIED:
                leftFillColor = redColor;
                rightFillColor = redColor;
                break;

            case UNKNOWN:
                leftFillColor = turquoiseColor;
                rightFillColor = turquoiseColor;
                break;

            case PARTIALY_FREE:
                leftFillColor = redColor;
                rightFillColor = greenColor;
                break;
        }

        if (bmp == null) {
            // The provider supplies the background colour, the logo and the logo background. The
            // new bitmap is stored under the key, so later rows with the same key skip drawing.
            Provider provider = ProvidersManager.getProvider(poi.getZoneCode());
            int backgroundColor = ContextCompat.getColor(context, provider.getMapPinColor());
            int logoBgColor = ContextCompat.getColor(context, provider.getMapPinLogoBackgroundColor());
            bmp = MapPinUtils.getMapPin(context,
                    backgroundColor, leftFillColor, rightFillColor, provider.getMapPinLogoResource(), logoBgColor);
            pinCache.put(cacheKey, bmp);
        }
        return bmp;
    }

    @Override
    public int getItemCount() {
        // This counts the list passed to the constructor, which the adapter keeps as a reference
        // rather than a copy.
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView vName;
        TextView vAddress;
        TextView vInfo;
        ImageView vIcon;

        /**
         * The four row views are looked up once per holder, so binding does not search the layout
         * again.
         */
        public ViewHolder(View view) {
            super(view);
            vName = view.findViewById(R.id.text_name);
            vAddress = view.findViewById(R.id.text_address);
            vInfo = view.findViewById(R.id.text_info);
            vIcon = view.findViewById(R.id.imageView);
        }
    }

}
