/*
 * Dialog that shows shareable apps as a three-column grid of icons and reports the one the user
 * taps. onCreate loads the sorted app list from ShareDataProvider once, and the grid shows the
 * whole list when it has fewer than six apps. With six or more, only six cells show at first, and
 * the sixth is a "more" button. Tapping that button sets showAll and refreshes the adapter to show
 * every app. The showAll flag is shared by the adapter and the click listener, and both read
 * positions from the same list.
 */
package com.live.radar.accu.wea.widget.app.pages.share;

import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.radar.accu.wea.widget.app.R;

import java.util.List;

public class ShareGridDialog extends DialogFragment {

    ShareDataProvider shareDataProvider;
    List<ResolveInfo> list;
    @BindView(R.id.shareRv)
    RecyclerView shareRv;
    boolean showAll = false;

    private GridAdapter adapter;
    OnGridItemClickListener onGridItemClickListener;

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is not null in onCreate, which is why the ConstantConditions warning is
        // suppressed.
        shareDataProvider = new ShareDataProvider(getContext());
        list = shareDataProvider.getList();
        if (list.size() < 6) {
            showAll = true;
        } else {
            showAll = false;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is set, so it is done
        // here, before the view is made.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_grid, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new GridAdapter();
        shareRv.setAdapter(adapter);
        // With three columns, the six collapsed cells form two rows.
        shareRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    public interface OnGridItemClickListener {
        void onGridItemClick(ResolveInfo resolveInfo);
    }

    public void setOnGridItemClickListener(OnGridItemClickListener onGridItemClickListener) {
        this.onGridItemClickListener = onGridItemClickListener;
    }

    private class GridAdapter extends RecyclerView.Adapter<GridHolder> {

        @Override
        public int getItemCount() {
            if (showAll)
                return list.size();
            else if (list.size() >= 6)
                return 6;
            else
                return list.size();
        }

        @Override
        public void onBindViewHolder(GridHolder holder, int position) {
            ResolveInfo resolveInfo = list.get(position);
            if (showAll) {
                holder.imageView.setImageDrawable(resolveInfo.loadIcon(getContext().getPackageManager()));
            } else {
                // The sixth cell is the "more" button until the full list is shown
                if (position == 5) {
                    holder.imageView.setImageResource(R.mipmap.share_more);
                } else {
                    holder.imageView.setImageDrawable(resolveInfo.loadIcon(getContext().getPackageManager()));
                }
            }
        }

        @Override
        public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item, parent, false);
            // One shared listener serves every cell, and it finds the cell's position from the
            // view that was tapped.
            itemView.setOnClickListener(onClickListener);
            return new GridHolder(itemView);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = shareRv.getChildAdapterPosition(v);
            if (showAll) {
                // In the full view a tap closes the dialog before reporting. In the collapsed view
                // an app tap reports without closing it.
                ShareGridDialog.this.dismiss();
                if (onGridItemClickListener != null)
                    onGridItemClickListener.onGridItemClick(list.get(position));
            } else {
                if (position == 5) {
                    showAll = true;
                    adapter.notifyDataSetChanged();
                } else {
                    if (onGridItemClickListener != null)
                        onGridItemClickListener.onGridItemClick(list.get(position));
                }
            }
        }
    };

    static class GridHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GridHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be an ImageView, because it is cast directly.
            imageView = (ImageView) itemView;
        }
    }
}
