/*
 * Renders a list of preview records, one row per PreviewDataBean, choosing among four row layouts
 * by each record's numeric type. getView reads the record, inflates or recycles a row of the
 * matching layout, caches its child views in a holder stored as the row's tag, and fills the text
 * fields from the bean. Each row also gets horizontal image strips, each backed by a fresh
 * ImgAdapter. Taps in those strips go to one OnAdapterImgClickListener along with the row position
 * and a code saying which strip was tapped. The showUpImg flag, set from outside, decides whether
 * the strip for install photos is shown.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.interface_all.OnImgClickListener;
import com.melmenia.worker.model.PreviewDataBean;

import java.util.List;

/**
 * ListView-style adapter over a caller-owned list, so edits to that list show up only after the
 * hosting list view rebinds its rows.
 */
public class PreviewRoomDescAdapter extends BaseAdapter {

    /**
     * Row type codes that must match the values returned by PreviewDataBean.getType(); the gap in
     * declaration order is only cosmetic, since codes 0 to 3 are all used.
     */
    private final int CLOTH = 0;
    private final int YARN = 1;
    private final int CLOTHANDYARN = 3;
    private final int LIANTOU = 2;
    /**
     * Must stay greater than the largest type code (3), because ListView expects every
     * getItemViewType result to fall in the range 0 to getViewTypeCount() minus 1.
     */
    private final int typeCount = 4;
    /**
     * Holders are kept in fields, not locals, so each is overwritten on every getView call and
     * only holds the last bound row of its type.
     */
    private ClothViewHolder clothViewHolder;
    private YarnViewHolder yarnViewHolder;
    private LiantouViewHolder liantouViewHolder;
    private ClothAndYarnViewHolder clothAndYarnViewHolder;
    /**
     * Kept as the caller's list without copying; getCount and getItem read it live, and getView
     * may add entries to its beans.
     */
    private List<PreviewDataBean> datas;

    private Context mCtx;

    /**
     * Set at the start of each getView call and read by the binding code below it; it has no
     * meaning between calls.
     */
    private PreviewDataBean preview;

    /**
     * Receives every image tap from every row; it has to be set before any image is tapped,
     * because the click callbacks call it without checking for null.
     */
    private OnAdapterImgClickListener onAdapterImgClickListener;
    /**
     * Read only while a row is bound, so changing it affects rows bound afterwards; rows already
     * on screen keep their old visibility until the list rebinds them.
     */
    private boolean showUpImg;

    public void setShowUpImg(boolean showUpImg) {
        this.showUpImg = showUpImg;
    }

    public void setOnAdapterImgClickListener(OnAdapterImgClickListener onAdapterImgClickListener) {
        this.onAdapterImgClickListener = onAdapterImgClickListener;
    }

    /**
     * The context is used to inflate row layouts and to build the image adapters and layout
     * managers.
     */
    public PreviewRoomDescAdapter(Context mCtx, List<PreviewDataBean> datas) {
        this.mCtx = mCtx;
        this.datas = datas;

    }


    /**
     * Maps a record's type onto one of the four codes by exact comparison; any other value gives
     * -1. For example, a bean whose type is 2 yields LIANTOU, and getView then uses the
     * item_liantou_desc layout.
     */
    public int getItemViewType(int position) {
        int type = -1;
        if (datas.get(position).getType() == CLOTH) {
            type = CLOTH;
        } else if (datas.get(position).getType() == YARN) {
            type = YARN;
        } else if (datas.get(position).getType() == CLOTHANDYARN) {
            type = CLOTHANDYARN;
        } else if (datas.get(position).getType() == LIANTOU) {
            type = LIANTOU;
        }
        return type;
    }

    @Override
    public int getCount() {
        // Counts the caller's list live, so the list must not be null.
        return datas.size();
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        preview = datas.get(position);
        // Recycling goes by this type: ListView hands back a convertView only from a row of the
        // same type, so the tag cast in each branch matches the holder class stored there.
        final int type = getItemViewType(position);
        switch (type) {
            case CLOTH:
                // Lookups by findViewById happen only when a new row is inflated; recycled rows
                // get their views from the holder kept in the tag.
                if (convertView == null) {
                    clothViewHolder = new ClothViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_cloth_desc, null);
                    clothViewHolder.name_show = (TextView) convertView.findViewById(R.id.name_show);
                    clothViewHolder.openType = (TextView) convertView.findViewById(R.id.openType);
                    clothViewHolder.installLocation = (TextView) convertView.findViewById(R.id.installLocation);
                    clothViewHolder.pars = (TextView) convertView.findViewById(R.id.pars);
                    clothViewHolder.acc = (TextView) convertView.findViewById(R.id.acc);
                    clothViewHolder.installType = (TextView) convertView.findViewById(R.id.installType);
                    clothViewHolder.installPars = (TextView) convertView.findViewById(R.id.installPars);
                    clothViewHolder.width = (TextView) convertView.findViewById(R.id.width);
                    clothViewHolder.height = (TextView) convertView.findViewById(R.id.height);
                    clothViewHolder.length_gan = (TextView) convertView.findViewById(R.id.length_gan);
                    clothViewHolder.muchKai = (TextView) convertView.findViewById(R.id.muchKai);
                    clothViewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
                    clothViewHolder.cloth_install_location_tip = (TextView) convertView.findViewById(R.id.cloth_install_location_tip);
                    clothViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                    clothViewHolder.install_complete_photo_tip = (TextView) convertView.findViewById(R.id.install_complete_photo_tip);
                    clothViewHolder.installed = (RecyclerView) convertView.findViewById(R.id.complete_cloth_size);

                    // Storing the holder on the row lets the else branch below skip every view
                    // lookup when this row is recycled.
                    convertView.setTag(clothViewHolder);
                } else {
                    clothViewHolder = (ClothViewHolder) convertView.getTag();
                }

                // Every field is set on each bind, so a recycled row keeps no text from the record
                // it showed before.
                clothViewHolder.openType.setText(preview.getWindow());
                clothViewHolder.installLocation.setText(preview.getInstallSite());
                clothViewHolder.pars.setText(preview.getAccessoriesType());
                clothViewHolder.acc.setText(preview.getAcc());
                clothViewHolder.installType.setText(preview.getPinstallSite());
                clothViewHolder.installPars.setText(preview.getPanzhuangfangshi());
                clothViewHolder.width.setText(preview.getWide());
                clothViewHolder.height.setText(preview.getHigh());
                clothViewHolder.length_gan.setText(preview.getSaleNumber());
                clothViewHolder.muchKai.setText(preview.getProduction());
                clothViewHolder.remark.setText(preview.getRemark());
                // The strip for item images and its heading are shown only when the record has at
                // least one image.
                if (datas.get(position).getImg().size() > 0) {
                    clothViewHolder.cloth_install_location_tip.setVisibility(View.VISIBLE);
                    clothViewHolder.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    clothViewHolder.cloth_install_location_tip.setVisibility(View.GONE);
                    clothViewHolder.recyclerView.setVisibility(View.GONE);
                }
                // A new ImgAdapter and layout manager are made on each bind, so a recycled row's
                // strip always shows the current record's images.
                final ImgAdapter clothImgAdapter = new ImgAdapter(datas.get(position).getImg(), mCtx);
                clothViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                clothViewHolder.recyclerView.setAdapter(clothImgAdapter);
                clothImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        // Code 1 marks the item-image strip; which is the index reported by
                        // ImgAdapter, and position is the final row index captured when the row
                        // was bound.
                        onAdapterImgClickListener.OnAdapterImgClick(which, position, 1);
                        return false;
                    }
                });

                // When the record has no install images, addImg is called with "camera.png" before
                // the install strip's adapter is built; this changes the bean inside the caller's
                // list.
                if (datas.get(position).getInstallImgs().size() == 0) {
                    datas.get(position).addImg("camera.png");
                }

                // The install strip is bound to getInstallImgs(), and its taps are reported with
                // code 2.
                final ImgAdapter completeClothImgAdapter = new ImgAdapter(datas.get(position).getInstallImgs(), mCtx);
                clothViewHolder.installed.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                // Visibility here depends only on showUpImg, not on how many install images the
                // record has.
                if (showUpImg) {
                    clothViewHolder.install_complete_photo_tip.setVisibility(View.VISIBLE);
                    clothViewHolder.installed.setVisibility(View.VISIBLE);
                } else {
                    clothViewHolder.install_complete_photo_tip.setVisibility(View.GONE);
                    clothViewHolder.installed.setVisibility(View.GONE);
                }
                clothViewHolder.installed.setAdapter(completeClothImgAdapter);

                completeClothImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        onAdapterImgClickListener.OnAdapterImgClick(which, position, 2);
                        return false;
                    }
                });

                break;
            case YARN:
                // Same steps as the cloth branch, but it uses item_yarn_desc, and the install
                // strip's id is complete_yarn_size; this holder has no name_show field.
                if (convertView == null) {
                    yarnViewHolder = new YarnViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_yarn_desc, null);
                    yarnViewHolder.openType = (TextView) convertView.findViewById(R.id.openType);
                    yarnViewHolder.installLocation = (TextView) convertView.findViewById(R.id.installLocation);
                    yarnViewHolder.pars = (TextView) convertView.findViewById(R.id.pars);
                    yarnViewHolder.acc = (TextView) convertView.findViewById(R.id.acc);
                    yarnViewHolder.installType = (TextView) convertView.findViewById(R.id.installType);
                    yarnViewHolder.installPars = (TextView) convertView.findViewById(R.id.installPars);
                    yarnViewHolder.width = (TextView) convertView.findViewById(R.id.width);
                    yarnViewHolder.height = (TextView) convertView.findViewById(R.id.height);
                    yarnViewHolder.length_gan = (TextView) convertView.findViewById(R.id.length_gan);
                    yarnViewHolder.muchKai = (TextView) convertView.findViewById(R.id.muchKai);
                    yarnViewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
                    yarnViewHolder.yarn_install_location_tip = (TextView) convertView.findViewById(R.id.yarn_install_location_tip);
                    yarnViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                    yarnViewHolder.install_complete_photo_tip = (TextView) convertView.findViewById(R.id.install_complete_photo_tip);
                    yarnViewHolder.installed = (RecyclerView) convertView.findViewById(R.id.complete_yarn_size);
                    convertView.setTag(yarnViewHolder);
                } else {
                    yarnViewHolder = (YarnViewHolder) convertView.getTag();
                }

                // Fills the same bean fields into the same view ids as the cloth row.
                yarnViewHolder.openType.setText(preview.getWindow());
                yarnViewHolder.installLocation.setText(preview.getInstallSite());
                yarnViewHolder.pars.setText(preview.getAccessoriesType());
                yarnViewHolder.acc.setText(preview.getAcc());
                yarnViewHolder.installType.setText(preview.getPinstallSite());
                yarnViewHolder.installPars.setText(preview.getPanzhuangfangshi());
                yarnViewHolder.width.setText(preview.getWide());
                yarnViewHolder.height.setText(preview.getHigh());
                yarnViewHolder.length_gan.setText(preview.getSaleNumber());
                yarnViewHolder.muchKai.setText(preview.getProduction());
                yarnViewHolder.remark.setText(preview.getRemark());
                if (datas.get(position).getImg().size() > 0) {
                    yarnViewHolder.yarn_install_location_tip.setVisibility(View.VISIBLE);
                    yarnViewHolder.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    yarnViewHolder.yarn_install_location_tip.setVisibility(View.GONE);
                    yarnViewHolder.recyclerView.setVisibility(View.GONE);
                }
                final ImgAdapter yarnImgAdapter = new ImgAdapter(datas.get(position).getImg(), mCtx);
                yarnViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                yarnViewHolder.recyclerView.setAdapter(yarnImgAdapter);
                yarnImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        onAdapterImgClickListener.OnAdapterImgClick(which, position, 1);
                        return false;
                    }
                });

                // Same camera.png step as in the cloth branch, run before the install adapter
                // reads getInstallImgs().
                if (datas.get(position).getInstallImgs().size() == 0) {
                    datas.get(position).addImg("camera.png");
                }
                final ImgAdapter completeYarnImgAdapter = new ImgAdapter(datas.get(position).getInstallImgs(), mCtx);
                // Unlike the cloth branch, visibility is set before the layout manager; the order
                // of these calls has no effect on the result.
                if (showUpImg) {
                    yarnViewHolder.install_complete_photo_tip.setVisibility(View.VISIBLE);
                    yarnViewHolder.installed.setVisibility(View.VISIBLE);
                } else {
                    yarnViewHolder.install_complete_photo_tip.setVisibility(View.GONE);
                    yarnViewHolder.installed.setVisibility(View.GONE);
                }
                yarnViewHolder.installed.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                yarnViewHolder.installed.setAdapter(completeYarnImgAdapter);
                completeYarnImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        onAdapterImgClickListener.OnAdapterImgClick(which, position, 2);
                        return false;
                    }
                });

                break;
            case LIANTOU:
                // This layout has fewer fields and a single image strip, so it has no install
                // photos and does not react to showUpImg.
                if (convertView == null) {
                    liantouViewHolder = new LiantouViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_liantou_desc, null);
                    liantouViewHolder.installType = (TextView) convertView.findViewById(R.id.installType);
                    liantouViewHolder.width = (TextView) convertView.findViewById(R.id.width);
                    liantouViewHolder.pars = (TextView) convertView.findViewById(R.id.pars);
                    liantouViewHolder.parsPartLength = (TextView) convertView.findViewById(R.id.parsPartLength);
                    liantouViewHolder.liantou_full_wall = (TextView) convertView.findViewById(R.id.liantou_full_wall);
                    liantouViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                    liantouViewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
                    liantouViewHolder.parsPars = (TextView) convertView.findViewById(R.id.parsPart);
                    convertView.setTag(liantouViewHolder);
                } else {
                    liantouViewHolder = (LiantouViewHolder) convertView.getTag();
                }

                // Here getSaleNumber fills parsPartLength and getInstallSite fills installType,
                // which differs from how those getters map in the other row types.
                liantouViewHolder.parsPartLength.setText(preview.getSaleNumber());
                liantouViewHolder.installType.setText(preview.getInstallSite());
                liantouViewHolder.width.setText(preview.getWide());
                liantouViewHolder.pars.setText(preview.getAccessoriesType());
                // A null or empty accessory part shows a fixed placeholder text instead of a blank
                // field.
                if (preview.getAccessoriesTypePart() == null || preview.getAccessoriesTypePart().equals("")) {
                    liantouViewHolder.parsPars.setText("无");
                } else {
                    liantouViewHolder.parsPars.setText(preview.getAccessoriesTypePart());
                }

                liantouViewHolder.remark.setText(preview.getRemark());
                // This is the only branch that checks the image list for null; with no images it
                // hides the strip and its heading and leaves the switch early, so no adapter is
                // built.
                if (datas.get(position).getImg() == null || datas.get(position).getImg().size() <= 0) {
                    liantouViewHolder.recyclerView.setVisibility(View.GONE);
                    liantouViewHolder.liantou_full_wall.setVisibility(View.GONE);

                    break;
                }
                // Visibility is set again here because a recycled row may have been hidden by the
                // early exit above.
                liantouViewHolder.recyclerView.setVisibility(View.VISIBLE);
                liantouViewHolder.liantou_full_wall.setVisibility(View.VISIBLE);
                // Runs only after the size check above, so get(0) is always in range here.
                Log.e("=liantouImgAdapter=", "==" + datas.get(position).getImg().get(0));
                final ImgAdapter liantouImgAdapter = new ImgAdapter(datas.get(position).getImg(), mCtx);
                liantouViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                liantouViewHolder.recyclerView.setAdapter(liantouImgAdapter);
                liantouImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        // Taps here report code 1, the same as the item-image strips of the other
                        // row types.
                        onAdapterImgClickListener.OnAdapterImgClick(which, position, 1);
                        return false;
                    }
                });
                break;
            case CLOTHANDYARN:
                // Combined layout that uses the same holder shape as the cloth and yarn rows; its
                // install strip has the id complete_size.
                if (convertView == null) {
                    clothAndYarnViewHolder = new ClothAndYarnViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_cloth_and_yarn_desc, null);
                    clothAndYarnViewHolder.openType = (TextView) convertView.findViewById(R.id.openType);
                    clothAndYarnViewHolder.installLocation = (TextView) convertView.findViewById(R.id.installLocation);
                    clothAndYarnViewHolder.pars = (TextView) convertView.findViewById(R.id.pars);
                    clothAndYarnViewHolder.acc = (TextView) convertView.findViewById(R.id.acc);
                    clothAndYarnViewHolder.installType = (TextView) convertView.findViewById(R.id.installType);
                    clothAndYarnViewHolder.installPars = (TextView) convertView.findViewById(R.id.installPars);
                    clothAndYarnViewHolder.width = (TextView) convertView.findViewById(R.id.width);
                    clothAndYarnViewHolder.height = (TextView) convertView.findViewById(R.id.height);
                    clothAndYarnViewHolder.length_gan = (TextView) convertView.findViewById(R.id.length_gan);
                    clothAndYarnViewHolder.muchKai = (TextView) convertView.findViewById(R.id.muchKai);
                    clothAndYarnViewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
                    clothAndYarnViewHolder.cloth_yarn_install_location_tip = (TextView) convertView.findViewById(R.id.cloth_yarn_install_location_tip);
                    clothAndYarnViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                    clothAndYarnViewHolder.install_complete_photo_tip = (TextView) convertView.findViewById(R.id.install_complete_photo_tip);
                    clothAndYarnViewHolder.installed = (RecyclerView) convertView.findViewById(R.id.complete_size);
                    convertView.setTag(clothAndYarnViewHolder);
                } else {
                    clothAndYarnViewHolder = (ClothAndYarnViewHolder) convertView.getTag();
                }


                clothAndYarnViewHolder.openType.setText(preview.getWindow());
                clothAndYarnViewHolder.installLocation.setText(preview.getInstallSite());
                clothAndYarnViewHolder.pars.setText(preview.getAccessoriesType());
                clothAndYarnViewHolder.acc.setText(preview.getAcc());
                clothAndYarnViewHolder.installType.setText(preview.getPinstallSite());
                clothAndYarnViewHolder.installPars.setText(preview.getPanzhuangfangshi());
                clothAndYarnViewHolder.width.setText(preview.getWide());
                clothAndYarnViewHolder.height.setText(preview.getHigh());
                clothAndYarnViewHolder.length_gan.setText(preview.getSaleNumber());
                clothAndYarnViewHolder.muchKai.setText(preview.getProduction());
                clothAndYarnViewHolder.remark.setText(preview.getRemark());
                // Same rule as the other branches: the heading and strip are shown only when the
                // record has images.
                if (datas.get(position).getImg().size() > 0) {
                    clothAndYarnViewHolder.cloth_yarn_install_location_tip.setVisibility(View.VISIBLE);
                    clothAndYarnViewHolder.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    clothAndYarnViewHolder.cloth_yarn_install_location_tip.setVisibility(View.GONE);
                    clothAndYarnViewHolder.recyclerView.setVisibility(View.GONE);
                }
                final ImgAdapter clothAndYarnImgAdapter = new ImgAdapter(datas.get(position).getImg(), mCtx);
                clothAndYarnViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                clothAndYarnViewHolder.recyclerView.setAdapter(clothAndYarnImgAdapter);
                clothAndYarnImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        onAdapterImgClickListener.OnAdapterImgClick(which, position, 1);
                        return false;
                    }
                });

                // Same camera.png step before the install adapter is built from getInstallImgs().
                if (datas.get(position).getInstallImgs().size() == 0) {
                    datas.get(position).addImg("camera.png");
                }
                final ImgAdapter completeSizeImgAdapter = new ImgAdapter(datas.get(position).getInstallImgs(), mCtx);

                // Visibility follows showUpImg alone, as in the cloth and yarn rows.
                if (showUpImg) {
                    clothAndYarnViewHolder.install_complete_photo_tip.setVisibility(View.VISIBLE);
                    clothAndYarnViewHolder.installed.setVisibility(View.VISIBLE);
                } else {
                    clothAndYarnViewHolder.install_complete_photo_tip.setVisibility(View.GONE);
                    clothAndYarnViewHolder.installed.setVisibility(View.GONE);
                }
                clothAndYarnViewHolder.installed.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                clothAndYarnViewHolder.installed.setAdapter(completeSizeImgAdapter);
                completeSizeImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        // Code 2 separates install-image taps from item-image taps, which use code
                        // 1, at the shared listener.
                        onAdapterImgClickListener.OnAdapterImgClick(which, position, 2);
                        return false;
                    }
                });

                break;
            default:
                break;

        }

        // The view returned is the row that was reused or inflated and then bound in the branch
        // for its type.
        return convertView;
    }

    /**
     * Caches the child views of item_cloth_desc; name_show is looked up but never given text
     * during binding.
     */
    private class ClothViewHolder {
        private TextView name_show;
        private TextView openType;
        private TextView installLocation;
        private TextView pars;
        private TextView acc;
        private TextView installType;
        private TextView installPars;
        private TextView width;
        private TextView height;
        private TextView length_gan;
        private TextView muchKai;
        private TextView remark;
        private TextView cloth_install_location_tip;
        private RecyclerView recyclerView;
        private TextView install_complete_photo_tip;
        private RecyclerView installed;

    }

    /**
     * Caches the child views of item_yarn_desc and mirrors the cloth holder without name_show.
     */
    private class YarnViewHolder {
        private TextView openType;
        private TextView installLocation;
        private TextView pars;
        private TextView acc;
        private TextView installType;
        private TextView installPars;
        private TextView width;
        private TextView height;
        private TextView length_gan;
        private TextView muchKai;
        private TextView remark;
        private TextView yarn_install_location_tip;
        private RecyclerView recyclerView;
        private TextView install_complete_photo_tip;
        private RecyclerView installed;
    }

    /**
     * Caches the child views of item_cloth_and_yarn_desc, with the same fields as the yarn holder
     * under a differently named heading.
     */
    private class ClothAndYarnViewHolder {
        private TextView openType;
        private TextView installLocation;
        private TextView pars;
        private TextView acc;
        private TextView installType;
        private TextView installPars;
        private TextView width;
        private TextView height;
        private TextView length_gan;
        private TextView muchKai;
        private TextView remark;
        private TextView cloth_yarn_install_location_tip;
        private RecyclerView recyclerView;
        private TextView install_complete_photo_tip;
        private RecyclerView installed;
    }


    /**
     * Caches the child views of item_liantou_desc; parsPars holds the view with id parsPart.
     */
    private class LiantouViewHolder {
        private TextView installType;
        private TextView width;
        private TextView pars;
        private TextView liantou_full_wall;
        private TextView remark;
        private RecyclerView recyclerView;
        private TextView parsPartLength;
        private TextView parsPars;
    }

}
