/*
 * Lets the user edit a list of SizeModel rows in a ListView. Each row has three choice grids, a
 * horizontal image strip, width/height/remark fields and a delete button. Grid taps flip Model
 * selection flags inside the SizeModel's own lists through refreshGridView, which makes each grid
 * a single-choice toggle, and choosing an open type also clears the first two location and parts
 * entries. Text edits are written back into the SizeModel reached through the width field's tag,
 * so a recycled row writes into whatever item it currently shows. Row deletion and image taps go
 * to host listeners, while image removal edits the model here.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.interface_all.OnDeleteClickListener;
import com.melmenia.worker.interface_all.OnImgClickListener;
import com.melmenia.worker.model.Model;
import com.melmenia.worker.model.SizeModel;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.views.NoScrollGridView;

import java.util.List;

public class FinishAdapter extends BaseAdapter {
    private Context mCtx;
    /**
     * Held by reference. Rows write widths, heights, remarks, selections and image removals
     * straight into these SizeModel objects, so the host reads results from the same list.
     */
    private List<SizeModel> datas;
    /**
     * Receives the row index when a row's delete button is tapped. Removing the row is left to the
     * listener, which is called without a null check.
     */
    private OnDeleteClickListener onDeleteClickListener;
    /**
     * Receives image taps as (image index, row index, 1) and is called without a null check.
     */
    private OnAdapterImgClickListener onAdapterImgClickListener;


    public FinishAdapter(Context mCtx, List<SizeModel> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnAdapterImgClickListener(OnAdapterImgClickListener onAdapterImgClickListener) {
        this.onAdapterImgClickListener = onAdapterImgClickListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The list position doubles as the id, so ids shift when earlier rows are removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        final SizeModel sizeModel = datas.get(position);
        // Recorded before convertView is reassigned below. It decides whether this call attaches
        // the text watchers.
        final boolean newRow = convertView == null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_finish, null);
            holder.finishImgRecyclerView = (RecyclerView) convertView.findViewById(R.id.finishImgRecyclerView);
            holder.finishInstallLocationGridView = (NoScrollGridView) convertView.findViewById(R.id.finishInstallLocationGridView);
            holder.finishInstallParsGridView = (NoScrollGridView) convertView.findViewById(R.id.finishInstallParsGridView);
            holder.width_finish = (EditText) convertView.findViewById(R.id.width_finish);
            holder.height_finish = (EditText) convertView.findViewById(R.id.height_finish);
            holder.finishWindowOpenTypeGridView = (NoScrollGridView) convertView.findViewById(R.id.finishWindowOpenTypeGridView);
            holder.remark = (EditText) convertView.findViewById(R.id.remark);
            holder.delete_btn = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The width field's tag is the only link from a row's views to its current SizeModel. It
        // is set before the setText calls below so that watchers fired by them write into the new
        // item.
        holder.width_finish.setTag(sizeModel);

        // The grid adapters are rebuilt on every getView over the model's own lists, so selection
        // state lives in SizeModel and survives recycling.
        final GradeAdapter finishWindowOpenTypeAdapter = new GradeAdapter(mCtx, sizeModel.getFinishWindowOpenTypeDatas());
        holder.finishWindowOpenTypeGridView.setAdapter(finishWindowOpenTypeAdapter);
        final GradeAdapter finishInstallLocationAdapter = new GradeAdapter(mCtx, sizeModel.getFinishInstallLocationDatas());
        holder.finishInstallLocationGridView.setAdapter(finishInstallLocationAdapter);
        final GradeAdapter finishInstallParsAdapter = new GradeAdapter(mCtx, sizeModel.getFinishParsDatas());
        holder.finishInstallParsGridView.setAdapter(finishInstallParsAdapter);

        holder.finishWindowOpenTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Choosing an open type clears entries 0 and 1 of both location and parts, then
                // toggles the tapped type. Each of those lists needs at least two entries, or
                // get(1) throws.
                sizeModel.getFinishInstallLocationDatas().get(0).setIsSelected(false);
                sizeModel.getFinishInstallLocationDatas().get(1).setIsSelected(false);
                finishInstallLocationAdapter.notifyDataSetChanged();
                sizeModel.getFinishParsDatas().get(0).setIsSelected(false);
                sizeModel.getFinishParsDatas().get(1).setIsSelected(false);
                finishInstallParsAdapter.notifyDataSetChanged();
                refreshGridView(sizeModel.getFinishWindowOpenTypeDatas(), finishWindowOpenTypeAdapter, pos);

            }
        });
        holder.finishInstallLocationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                // The dialog appears only when three things hold: the tapped location is not yet
                // selected, its name equals this literal, and open-type entry 1 is selected.
                // Deselecting, or any other combination, toggles at once.
                if (!sizeModel.getFinishInstallLocationDatas().get(pos).isSelected() && sizeModel.getFinishInstallLocationDatas().get(pos).getName().equals("框内安装")
                        && sizeModel.getFinishWindowOpenTypeDatas().get(1).isSelected()) {
                    CommonTools.getInstance().createAlertDialog(mCtx, "请确认安装在框内是否影响窗户打开，如影响请更换安装位置", "更换位置", "不影响", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first button only closes the dialog, so the location selection
                            // stays as it was.
                            CommonTools.getInstance().cancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonTools.getInstance().cancelAlertDialog();
                            // The second button closes the dialog and then applies the same toggle
                            // the else branch would.
                            refreshGridView(sizeModel.getFinishInstallLocationDatas(), finishInstallLocationAdapter, pos);
                        }
                    }).show();
                } else {
                    refreshGridView(sizeModel.getFinishInstallLocationDatas(), finishInstallLocationAdapter, pos);
                }
            }
        });
        holder.finishInstallParsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                refreshGridView(sizeModel.getFinishParsDatas(), finishInstallParsAdapter, pos);
            }
        });

        // Built per bind over this row's image list, so deletions below edit SizeModel directly.
        final CanDeleteImgAdapter imgAdapter = new CanDeleteImgAdapter(sizeModel.getImgList(), mCtx);
        holder.finishImgRecyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
        holder.finishImgRecyclerView.setAdapter(imgAdapter);
        imgAdapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public boolean OnImgClick(int position_img) {
                // Passes the image index, the captured row position and the constant 1 to the
                // host.
                onAdapterImgClickListener.OnAdapterImgClick(position_img, position, 1);
                return false;
            }
        });
        imgAdapter.setOnDeleteClickListener(new OnDeleteClickListener() {
            @Override
            public boolean OnDeleteClick(int position_img) {
                // Removes the image, then re-inserts "camera.png" at index 0 if the list no longer
                // starts with it. For example, [camera.png, a, b] minus index 1 gives [camera.png,
                // b] with nothing added. get(0) requires at least one entry left after the
                // removal.
                datas.get(position).getImgList().remove(position_img);
                if (!(datas.get(position).getImgList().get(0).equals("camera.png"))) {
                    datas.get(position).getImgList().add(0, "camera.png");
                }
                // Notifying this outer adapter reruns getView, which rebuilds the image strip from
                // the changed list.
                notifyDataSetChanged();
                return false;
            }
        });
        imgAdapter.setOnDeleteClickListener(new OnDeleteClickListener() {
            @Override
            public boolean OnDeleteClick(int position_img) {
                datas.get(position).getImgList().remove(position_img);
                if (!(datas.get(position).getImgList().get(0).equals("camera.png"))) {
                    datas.get(position).getImgList().add(0, "camera.png");
                }
                notifyDataSetChanged();
                return false;
            }
        });
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClickListener.OnDeleteClick(position);
            }
        });

        // On a reused row, these setText calls fire the watchers already attached, and those write
        // the same text back into this item through the tag. A null high or wide ends up stored as
        // "".
        if (sizeModel.getHigh() == null) {
            holder.height_finish.setText("");
        } else {
            holder.height_finish.setText(sizeModel.getHigh());
        }
        if (sizeModel.getWide() == null) {
            holder.width_finish.setText("");
        } else {
            holder.width_finish.setText(sizeModel.getWide());
        }
        if (sizeModel.getRemark() == null) {
            holder.remark.setText("");
        } else {
            holder.remark.setText(sizeModel.getRemark());
        }

        final ViewHolder viewHolder = holder;
        // Watchers are attached only when a row is built. Adding them on every bind would stack
        // another watcher on the same EditText with each reuse.
        if (newRow) {
        holder.height_finish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the model through the tag at edit time, because a captured sizeModel would
                // keep pointing at the item this row first showed.
                SizeModel sizeModel1 = (SizeModel) viewHolder.width_finish.getTag();
                sizeModel1.setHigh(s.toString());
            }
        });

        holder.width_finish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SizeModel sizeModel1 = (SizeModel) viewHolder.width_finish.getTag();
                sizeModel1.setWide(s.toString());
            }
        });

        holder.remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remark edits also go through the width field's tag, since only width_finish
                // carries one.
                SizeModel sizeModel1 = (SizeModel) viewHolder.width_finish.getTag();
                sizeModel1.setRemark(s.toString());
            }
        });
        }

        return convertView;
    }

    /**
     * Stored as the row view's tag so a reused convertView skips the findViewById lookups.
     */
    private class ViewHolder {
        private RecyclerView finishImgRecyclerView;
        private NoScrollGridView finishInstallLocationGridView;
        private NoScrollGridView finishInstallParsGridView;
        private EditText width_finish;
        private EditText height_finish;
        private NoScrollGridView finishWindowOpenTypeGridView;
        private EditText remark;
        private Button delete_btn;
    }


    /**
     * Toggles the tapped entry and clears every other one. A one-entry list is always set to
     * selected, whatever was tapped. For example, flags [on, off, off] with position 2 become
     * [off, off, on], and tapping 2 again turns all off.
     */
    private void refreshGridView(List<Model> finishDatas, GradeAdapter gridAdapter, int position) {
        if (finishDatas.size() == 1) {
            finishDatas.get(0).setIsSelected(true);
        } else {
            for (int i = 0; i < finishDatas.size(); i++) {
                if (i == position) {
                    if (finishDatas.get(position).isSelected()) {
                        finishDatas.get(position).setIsSelected(false);
                    } else {
                        finishDatas.get(position).setIsSelected(true);
                    }

                } else {
                    finishDatas.get(i).setIsSelected(false);
                }
            }
        }
        // The grid adapter is always notified so redrawn cells show the new flags.
        gridAdapter.notifyDataSetChanged();
    }
}
