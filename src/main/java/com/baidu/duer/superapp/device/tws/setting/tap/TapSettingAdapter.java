/*
 * RecyclerView adapter that lists tap modes and shows a tick on each row whose select flag is set.
 * A click goes first to the OnModeClickListener, which must be set before any click. The adapter
 * then moves the tick itself unless the FrontVad conflict applies. selectedIndex holds the
 * opposite side's position, supplied by the activity. The adapter therefore repeats the activity's
 * check and leaves the tick in place when the activity refused the choice.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.util.FrontVadManager;

import java.util.List;

public class TapSettingAdapter extends RecyclerView.Adapter<TapSettingAdapter.ModeViewHolder> {

    private OnModeClickListener listener;
    private List<TapSettingMode> modes;
    private int selectedIndex;

    public void setOnModeClickListener(OnModeClickListener listener) {
        this.listener = listener;
    }

    public interface OnModeClickListener {
        void onModeSelected(int position);
    }

    public TapSettingAdapter(List<TapSettingMode> modes) {
        this.modes = modes;
    }


    @Override
    public void onBindViewHolder(@NonNull ModeViewHolder holder, final int position) {
        // The tick follows each mode's flag, not selectedIndex.
        holder.selectIcon.setVisibility(modes.get(position).isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.modeText.setText(modes.get(position).getMode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the local check, so the activity decides, and may show
                // its dialog, before any flag changes.
                listener.onModeSelected(position);
                //免唤醒开启
                if (FrontVadManager.INSTANCE.isEnabled()) {
                    //另一侧为首项以外的模式
                    if (selectedIndex !=  0) {
                        //选择首项以外的模式
                        if (position != 0) {
                            return;
                        }
                    }
                }
                // For an accepted click, every flag is cleared and this row's is set. Then all
                // rows are redrawn so that the old tick disappears.
                for (TapSettingMode mode : modes) {
                    mode.setSelect(false);
                }
                modes.get(position).setSelect(true);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public ModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(DeviceLayouts.device_knock_item,
                parent, false);
        return new ModeViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return modes.size();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Sets one row's flag without clearing the others and redraws only that row. Used for values
     * read from the device.
     */
    public void markSelected(int position) {
        modes.get(position).setSelect(true);
        notifyItemChanged(position);
    }


    class ModeViewHolder extends RecyclerView.ViewHolder {
        private TextView modeText;
        private ImageView selectIcon;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);
            modeText = itemView.findViewById(DeviceResourceIds.knock_mode);
            selectIcon = itemView.findViewById(DeviceResourceIds.is_select);
        }
    }

}
