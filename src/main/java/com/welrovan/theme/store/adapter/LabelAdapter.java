/*
 * Binds label strings into RecyclerView rows, each with the text and a delete icon whose clicks go
 * to the caller's listener. The icon's tag carries the bound position so that listener can tell
 * which label was tapped. Each bind also plays a scale-in animation on the row root.
 */
package com.welrovan.theme.store.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> labels;
    private View.OnClickListener clickListener;
    class LabelViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView labelText;
        public ImageView deleteIcon;

        public LabelViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_new_theme_label_item);
            labelText = (TextView) itemView.findViewById(R.id.tv_new_theme_label);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_new_theme_delete);

        }
    }

    public LabelAdapter(Context context, List<String> labels, View.OnClickListener listener) {
        this.context = context;
        this.labels = labels;
        this.clickListener = listener;
    }
    /**
     * Shared by all rows; each bind replaces them with animators for the row being bound.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        LabelViewHolder vh = (LabelViewHolder) viewHolder;
        vh.labelText.setText(labels.get(position));
        // The listener reads the position from this tag, so a row must be rebound after the list
        // changes for its tag to stay current.
        vh.deleteIcon.setTag(position);
        vh.deleteIcon.setOnClickListener(clickListener);

        // The values 0, 1, 1 grow the row to full size in the first half of the progress and hold
        // it for the rest.
        scaleXAnimator = ObjectAnimator.ofFloat(vh.rootLayout, "scaleX", 0f, 1f, 1f);
        scaleYAnimator = ObjectAnimator.ofFloat(vh.rootLayout, "scaleY", 0f, 1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // Each position adds 100 ms: position 0 runs 400 ms and position 3 runs 700 ms.
        animatorSet.setDuration(400 + position * 100);
        animatorSet.start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_theme_label_item, parent, false);
        RecyclerView.ViewHolder vh = new LabelViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
