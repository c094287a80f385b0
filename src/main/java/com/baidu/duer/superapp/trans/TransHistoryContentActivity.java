/*
 * Shows the translation records stored for one query date and mode as a list on a titled screen
 * with copy and delete buttons; the date and mode come from the launching intent. onCreate reads
 * the extras, adds the two buttons to the title bar, then builds a list container whose inner
 * fetcher queries the history database by date and turns each record into a list item. The fetcher
 * also stores the loaded records in transDataList, which the copy action reads to build clipboard
 * text. Delete asks for confirmation, removes the records for the date, posts a TimedNameEvent
 * when any row went, and closes the screen.
 */
package com.baidu.duer.superapp.trans;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.captain.Captain;
import com.baidu.android.captain.Transformer;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.event.TimedNameEvent;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.view.ConnectionDialog;
import com.baidu.duer.superapp.trans.card.entity.TransDataList;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;
import com.baidu.duer.superapp.trans.container.TransHistoryContainer;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.data.db.TransHistoryDatabase;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TransHistoryContentActivity extends CommonTitleActivity {

    private TextView transFromView;
    private TextView transToView;

    private ViewGroup contentRoot;
    private TransHistoryContainer listContainer;
    /**
     * Query date from the query_date extra, 0 when the extra is absent; it keys both the list
     * query and the delete.
     */
    public long queryDate;

    private String textCache = "";
    private String textBuffer = "";

    /**
     * Last non-empty result of the date query, set by the fetcher's deliverItems; it stays null
     * until a load returns records, and a later empty load leaves the old list in place.
     */
    private List<TransData> transDataList;
    /**
     * Mode from the trans_mode extra; it picks the title and goes out with the delete event and
     * the copy statistics.
     */
    public String transMode;
    /**
     * Display width in pixels, set in setupTitleButtons and used to size the delete dialog.
     */
    private int screenWidth;

    /**
     * Builds the clipboard text in the mission's first step and shows the toast in the following
     * step. It returns false when no records have been loaded or the clipboard service is
     * unavailable.
     */
    private void copyTransHistory() {
        // Looked up outside the mission, so the first step only needs a null check; a null service
        // ends in the failure toast.
        final ClipboardManager clipboardManager =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        Captain.getInstance().newMissionFromFunction(new Transformer<Void, Boolean>() {
            @Override
            public Boolean transform(Void aVoid) {
                StringBuilder content = new StringBuilder();
                // Reads the shared field once, so the loop works on a single list reference.
                List<TransData> records = transDataList;
                if (records == null) {
                    return false;
                }
                for (TransData transData : records) {
                    // A newline goes between records but not before the first: records (from a, to
                    // b) and (from c, to d) give a\nb\nc\nd.
                    if (content.length() != 0) {
                        content.append("\n");
                    }
                    content.append(String.format("%s\n%s", transData.getTransFrom(), transData.getTransTo()));
                }
                if (clipboardManager != null) {
                    ClipData data = ClipData.newPlainText("transFrom", content.toString());
                    clipboardManager.setPrimaryClip(data);
                    return true;
                } else {
                    return false;
                }
            }
        }).then(new Transformer<Boolean, Void>() {
            @Override
            public Void transform(Boolean aBoolean) {
                // Success also reports the copy with the current mode; failure only shows a toast.
                if (aBoolean) {
                    AndroidUtils.showToast(TransHistoryContentActivity.this,
                            getString(StringResourceIds.device_trans_copy_success));
                    DeviceStatistics.reportHistoryCopied(transMode);
                } else {
                    AndroidUtils.showToast(TransHistoryContentActivity.this,
                            getString(StringResourceIds.device_trans_copy_failed));
                }
                return null;
            }
        }).start();
    }

    /**
     * Deletes by queryDate, then posts a TimedNameEvent only when the delete count is above zero,
     * so listeners reload only after a real change; the activity finishes either way.
     */
    private void deleteTransHistory() {
        Captain.getInstance().newMissionFromFunction(new Transformer<Void, Integer>() {
            @Override
            public Integer transform(Void aVoid) {
                return TransHistoryDatabase.getInstance(TransHistoryContentActivity.this).transDataDao()
                        .deleteByQueryDate(queryDate);
            }
        }).then(new Transformer<Integer, Void>() {
            @Override
            public Void transform(Integer integer) {
                if (integer > 0) {
                    EventBus.getDefault().post(new TimedNameEvent(queryDate, transMode));
                }
                TransHistoryContentActivity.this.finish();
                return null;
            }
        }).start();
    }

    /**
     * Adds two 18dp square buttons to rlTitleBar and sets the back icon. Both align to the
     * parent's right edge, delete at a 20dp margin and copy at 58dp, which leaves a 58 - (20 + 18)
     * = 20dp gap between them.
     */
    private void setupTitleButtons() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Kept in a field for the delete dialog, which is only sized later, on click.
        screenWidth = wm.getDefaultDisplay().getWidth();

        Button copyBtn = new Button(this);
        copyBtn.setBackgroundResource(DrawableIds.trans_history_copy_press);
        copyBtn.setEnabled(true);

        Button deleteBtn = new Button(this);
        deleteBtn.setBackgroundResource(DrawableIds.trans_history_delete_press);
        deleteBtn.setEnabled(true);

        ImageView backBtn = (ImageView) findViewById(TransViewIds.iv_setting_common_back);
        backBtn.setImageResource(DrawableIds.trans_back_dark);

        int width = ScreenUtils.dp2px(this, 18);
        int height = ScreenUtils.dp2px(this, 18);

        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(width, height);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.rightMargin = ScreenUtils.dp2px(this, 58);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(TransViewIds.rlTitleBar);
        relativeLayout.addView(copyBtn, btnParams);

        // Fresh params are needed because the copy button already holds the first object.
        btnParams = new RelativeLayout.LayoutParams(width, height);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.rightMargin = ScreenUtils.dp2px(this, 20);

        relativeLayout.addView(deleteBtn, btnParams);

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyTransHistory();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button deletes; cancel has an empty handler.
                final ConnectionDialog dialog = new ConnectionDialog.Builder(TransHistoryContentActivity.this)
                        .setTitle(StringResourceIds.device_trans_delete_dialog_title)
                        .setMessage(StringResourceIds.device_trans_delete_dialog_message)
                        .setConfirmButton(StringResourceIds.common_ui_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteTransHistory();
                            }
                        }).setCancelButton(StringResourceIds.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).create();
                // Dialog takes 80% of the screen width
                dialog.getWindow().setLayout(screenWidth / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Integer division runs first: a 1080px width gives 1080 / 10 * 8 = 864px, while
                // 1079px gives 107 * 8 = 856px.
                dialog.show();
            }
        });
    }

    /**
     * Creates the container registered under trans.history_content.list and attaches a date-keyed
     * fetcher. It then creates the view inside trans_history_content_root, adds it at full size,
     * and only then calls the container's onCreate.
     */
    private void initContentList(Bundle savedInstanceState) {

        contentRoot = (ViewGroup) findViewById(TransViewIds.trans_history_content_root);

        ListInfo listInfo = new ListInfo();
        listInfo.isFooterViewInvisible = true;
        listContainer = (TransHistoryContainer) Skeleton.getInstance()
                .generateContainer("trans.history_content.list", listInfo);

        Fetcher fetcher = new TransHistoryContentFetcher(queryDate);

        listContainer.setFetcher(fetcher);
        View view = listContainer.onCreateView(this, null, contentRoot, savedInstanceState);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentRoot.addView(view, lp);
        listContainer.onCreate();
    }

    @Override
    protected String getTitleName() {
        String title = getString(StringResourceIds.device_trans_history_content);
        if ("MEETING".equals(transMode)) {
            title = getString(StringResourceIds.home_card_multi_trans_history);
        } else if ("DIALOGUE".equals(transMode)) {
            title = getString(StringResourceIds.home_card_ai_trans_history_title);
        } else if ("CHAT".equals(transMode)) {
            title = "畅聊" + title;
        }
        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the list is built because initContentList hands queryDate to the
        // fetcher; a missing date becomes 0.
        queryDate = getIntent().getLongExtra("query_date", 0L);
        transMode = getIntent().getStringExtra("trans_mode");
        setContentView(TransLayouts.trans_history_content_activity);

        transFromView = (TextView) findViewById(TransViewIds.trans_from);
        transToView = (TextView) findViewById(TransViewIds.trans_to);

        // Title buttons first, then the list; both look up views that setContentView just
        // inflated.
        setupTitleButtons();
        initContentList(savedInstanceState);
    }

    /**
     * Loads the day's records for the list container and copies the list reference into the
     * activity's transDataList.
     */
    private class TransHistoryContentFetcher extends Fetcher {

        /**
         * Date fixed at construction; it is not re-read from the activity field.
         */
        private long queryDate;

        public TransHistoryContentFetcher(long queryDate) {
            this.queryDate = queryDate;
        }

        /**
         * The first step queries by date. The second either delivers items or, for a null or empty
         * result, clears the fetching flag and reports error code 2.
         */
        private void loadHistory(final FetchCallback callback) {
            final TransDataList dataList = new TransDataList();
            Captain.getInstance().newMissionFromFunction(new Transformer<Void, List<TransData>>() {
                @Override
                public List<TransData> transform(Void aVoid) {
                    return TransHistoryDatabase.getInstance(TransHistoryContentFetcher.this.getContext())
                            .transDataDao().queryByDate(TransHistoryContentFetcher.this.queryDate);
                }
            }).then(new Transformer<List<TransData>, Void>() {
                @Override
                public Void transform(List<TransData> transDataList) {
                    if (transDataList != null && !transDataList.isEmpty()) {
                        dataList.items = transDataList;
                        deliverItems(callback, dataList);
                    } else {
                        setIsFetching(false);
                        callback.onError(2);
                    }
                    return null;
                }
            }).start();
        }

        /**
         * Each record becomes a CommonItemInfo of type trans.history_detail_item with type id
         * 4109, wrapping a TransHistoryDetailInfo. The flag is cleared before the callback fires.
         */
        private void deliverItems(FetchCallback callback, TransDataList dataList) {
            List<TransData> transDataLists = dataList.items;
            List<CommonItemInfo> items = new ArrayList<>();

            // Shares the loaded list with copyTransHistory.
            transDataList = transDataLists;
            for (TransData transData : transDataLists) {
                CommonItemInfo info = new CommonItemInfo();
                info.setType("trans.history_detail_item");
                info.setTypeId(4109);
                TransHistoryDetailInfo itemData = new TransHistoryDetailInfo();
                itemData.mTransData = transData;
                info.setItemData(itemData);
                items.add(info);
            }

            setIsFetching(false);
            callback.onItemsLoaded(items);
        }

        @Override
        public void fetch(FetchCallback callback) {
            // The flag set here is cleared on both outcomes, in loadHistory for errors and in
            // deliverItems for success.
            setIsFetching(true);
            loadHistory(callback);
        }
    }
}
