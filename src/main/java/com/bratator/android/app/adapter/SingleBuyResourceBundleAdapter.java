/*
 * Lists purchasable resource bundles in a RecyclerView, with every row shown in the same way for
 * one bundle type chosen by setData. onBindViewHolder picks the photo, video or storage layout
 * from that type. It shows the matching amount and the single-item price, and hides everything,
 * including the buy button, for any other type. A tap on a row's buy button passes that row's
 * bundle to the listener registered through setOnItemToBuyButtonClickListener.
 */
package com.bratator.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.ResourceBundle;

import java.util.List;

public class SingleBuyResourceBundleAdapter extends RecyclerView.Adapter<SingleBuyResourceBundleAdapter.SingleBuyResourceBundleViewHolder> {
    private List<ResourceBundle> resourceBundleList;

    /**
     * Applies to the whole list rather than to each bundle, so all rows render the same sections
     * and price field.
     */
    private int bundleType;

    /**
     * Sets the list and the type together before the full rebind, so no row is bound with a new
     * list under an old type.
     */
    public void setData(List<ResourceBundle> resourceBundleList, int bundleType) {
        this.resourceBundleList = resourceBundleList;
        this.bundleType = bundleType;
        notifyDataSetChanged();
    }

    /**
     * Caches the amount, price and button views and the section containers that onBindViewHolder
     * toggles.
     */
    public static class SingleBuyResourceBundleViewHolder extends RecyclerView.ViewHolder {

        TextView rawPhotosTextView;
        TextView video4kSecondsTextView;
        TextView storageGbTextView;
        TextView validityDaysTextView;

        TextView priceTextView;

        TextView toBuyButton;

        LinearLayout rawPhotosLinearLayout;
        LinearLayout video4kSecondsLinearLayout;
        LinearLayout storageGbLinearLayout;
        LinearLayout validityDaysLinearLayout;

        public SingleBuyResourceBundleViewHolder(View itemView) {
            super(itemView);
            rawPhotosTextView = itemView.findViewById(R.id.raw_photos);
            video4kSecondsTextView = itemView.findViewById(R.id.video_4k_seconds);
            storageGbTextView = itemView.findViewById(R.id.storage_gb);
            validityDaysTextView = itemView.findViewById(R.id.validity_days);

            priceTextView = itemView.findViewById(R.id.price);
            toBuyButton = itemView.findViewById(R.id.to_buy_button);

            rawPhotosLinearLayout = itemView.findViewById(R.id.raw_photos_linearLayout);
            video4kSecondsLinearLayout = itemView.findViewById(R.id.video_4k_seconds_linearLayout);
            storageGbLinearLayout = itemView.findViewById(R.id.storage_gb_linearLayout);
            validityDaysLinearLayout = itemView.findViewById(R.id.validity_days_linearLayout);

        }
    }

    @NonNull
    @Override
    public SingleBuyResourceBundleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_bundle, parent, false);
        return new SingleBuyResourceBundleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleBuyResourceBundleViewHolder holder, int position) {
        ResourceBundle resourceBundle = resourceBundleList.get(position);
        // Type 1 shows photo count and single photo price, type 2 video seconds and single video
        // price, and type 3 storage size, validity days and single storage price. Each branch sets
        // all four sections and the button, so a recycled row shows nothing left over from another
        // type.
        if (bundleType == 1) {
            holder.rawPhotosLinearLayout.setVisibility(View.VISIBLE);
            holder.video4kSecondsLinearLayout.setVisibility(View.GONE);
            holder.storageGbLinearLayout.setVisibility(View.GONE);
            holder.validityDaysLinearLayout.setVisibility(View.GONE);
            holder.toBuyButton.setVisibility(View.VISIBLE);
            holder.rawPhotosTextView.setText(resourceBundle.getRawPhotos() + "张");
            holder.priceTextView.setText(resourceBundle.getSinglePhotoPrice() + "元");
        } else if (bundleType == 2) {
            holder.rawPhotosLinearLayout.setVisibility(View.GONE);
            holder.video4kSecondsLinearLayout.setVisibility(View.VISIBLE);
            holder.storageGbLinearLayout.setVisibility(View.GONE);
            holder.validityDaysLinearLayout.setVisibility(View.GONE);
            holder.toBuyButton.setVisibility(View.VISIBLE);
            holder.video4kSecondsTextView.setText(resourceBundle.getVideo4kSeconds() + "秒");
            holder.priceTextView.setText(resourceBundle.getSingleVideoPrice() + "元");
        } else if (bundleType == 3) {
            holder.rawPhotosLinearLayout.setVisibility(View.GONE);
            holder.video4kSecondsLinearLayout.setVisibility(View.GONE);
            holder.storageGbLinearLayout.setVisibility(View.VISIBLE);
            holder.validityDaysLinearLayout.setVisibility(View.VISIBLE);
            holder.toBuyButton.setVisibility(View.VISIBLE);
            holder.storageGbTextView.setText(resourceBundle.getStorageGb() + "GB");
            holder.validityDaysTextView.setText(resourceBundle.getValidityDays() + "天");
            holder.priceTextView.setText(resourceBundle.getSingleStoragePrice() + "元");
        } else {
            holder.rawPhotosLinearLayout.setVisibility(View.GONE);
            holder.video4kSecondsLinearLayout.setVisibility(View.GONE);
            holder.storageGbLinearLayout.setVisibility(View.GONE);
            holder.validityDaysLinearLayout.setVisibility(View.GONE);
            holder.toBuyButton.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, replacing the one from the holder's earlier row. It
        // captures this position's bundle, so a recycled row reports the bundle it now shows. The
        // adapter's listener field is read only at click time, so it must be set before the button
        // can be tapped, though it may be set after binding.
        holder.toBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toBuy(resourceBundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resourceBundleList != null ? resourceBundleList.size() : 0;
    }

    /**
     * Receives buy requests from every row; setting it again replaces the previous receiver for
     * all rows.
     */
    private OnItemToBuyButtonClickListener listener;

    public void setOnItemToBuyButtonClickListener(OnItemToBuyButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that owns the adapter, which gets the tapped row's bundle to start
     * a purchase.
     */
    public interface OnItemToBuyButtonClickListener {
        void toBuy(ResourceBundle resourceBundle);
    }
}
