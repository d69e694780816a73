/*
 * Shows the languages from string-array resources in a list, lets the user mark one, and on
 * confirmation saves the index through LanguageHelper and restarts the app on the home screen. The
 * five arrays are filled only in setupListeners and are read in parallel at the same index, with
 * index 0 meaning the system language. The adapter's row taps and the dialog share
 * selectedLanguage, so a tap changes only memory until the dialog's confirm button saves it.
 */
package com.bralatix.sweeprobot.l9korean.Module.Language;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Homepage.HomepageActivity;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 文件名：LanguageActivity
 * 功能描述：  语言设置界面
 */
public class LanguageActivity extends BaseActivity{

    /**
     * Row labels; its length sets the row count, and the other four arrays are read at the same
     * positions.
     */
    private String [] languageNames;
    private String [] languageTitles;
    private String [] confirmTexts;
    private String [] cancelTexts;
    /**
     * Fragments matched against the system locale string when index 0 is selected; entry 0 itself
     * is never searched.
     */
    private String [] languageCodes;

    private ListView listView;
    private LayoutInflater layoutInflater;
    /**
     * Starts from the stored index and follows each row tap, but reaches storage only when the
     * dialog is confirmed.
     */
    private int selectedLanguage;
    /**
     * Last tapped row view; while null, the click handler treats the next tap as the first one.
     */
    private View selectedView=null;
    /**
     * Check-mark images collected as rows are bound, so the first tap can hide every mark,
     * including the one shown for the stored index.
     */
    private ArrayList<ImageView> checkImages = new ArrayList<>();

    /**
     * Created once in initData; its texts and button listeners are set again on each show.
     */
    private ConfirmDialog languageDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_general_language);
        ButterKnife.bind(this);
        listView=(ListView) findViewById(R.id.languageListView);
        layoutInflater= (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        languageDialog = new ConfirmDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Back closes the screen; the right-hand title view asks for confirmation of the marked
     * language.
     */
    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                showLanguageDialog();
                break;
        }
    }

    protected void showLanguageDialog() {
        languageDialog.show();
        // Index 0 has no dialog texts of its own, so the system locale chooses them. Example: a
        // locale with language en and country US gives "en-US", which would match an entry "en";
        // an empty country gives "en-", which still matches. If no entry matches, the dialog keeps
        // whatever texts it last had.
        if (selectedLanguage == 0) {
            // 跟随系统：按系统语言选择对话框文字
            String curLanguage = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            // Starts at 1 and stops at the first entry contained in the locale string, so the
            // array order settles ties.
            for (int i = 1; i < languageCodes.length; i++) {
                if (curLanguage.contains(languageCodes[i])) {
                    languageDialog.titleView.setText(languageTitles[i]);
                    languageDialog.confirmView.setText(confirmTexts[i]);
                    languageDialog.cancelView.setText(cancelTexts[i]);
                    break;
                }
            }
        } else {
            languageDialog.titleView.setText(languageTitles[selectedLanguage]);
            languageDialog.confirmView.setText(confirmTexts[selectedLanguage]);
            languageDialog.cancelView.setText(cancelTexts[selectedLanguage]);
        }
        // The index is saved before the process is ended a few lines later; LanguageHelper commits
        // synchronously, so the value is stored first.
        languageDialog.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
                LanguageHelper.saveLanguage(selectedLanguage);
                MyApplication.getInstance().closeSocket();
                //首页要重新创建
                Intent intent = new Intent(LanguageActivity.this, HomepageActivity.class);
                // With SINGLE_TOP added, an existing HomepageActivity in the task receives the
                // intent and the activities above it are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // The process ends right after the home screen is started, so the next process
                // start reads the saved index anew.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });
        // Cancel only closes; selectedLanguage keeps the tapped value but it is not saved.
        languageDialog.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
            }
        });
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // These must be loaded before the adapter is attached, because getCount and getView read
        // them.
        languageNames=getResources().getStringArray(R.array.language);
        languageTitles = getResources().getStringArray(R.array.language_title);
        confirmTexts = getResources().getStringArray(R.array.language_yes);
        cancelTexts = getResources().getStringArray(R.array.language_no);
        languageCodes = getResources().getStringArray(R.array.language_type);

        // Defaults to 3 when nothing has been stored.
        selectedLanguage = LanguageHelper.getLanguage();

        adapter=new LanguageAdapter();
        listView.setAdapter(adapter);
    }

    LanguageAdapter adapter;
    /**
     * 类名：LanguageAdapter
     * 功能：语言列表
     */
    class LanguageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return languageNames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A recycled row brings its holder in the view tag, so every visibility is set again on
         * each bind.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            LanguageAdapter.ViewHolder holder;
            if (view == null) {
                holder = new LanguageAdapter.ViewHolder();
                view = layoutInflater.inflate(R.layout.recyclerview_item_general_language, null);
                holder.languageText = (TextView) view.findViewById(R.id.languageTextView);
                holder.confirmImage = (ImageView) view.findViewById(R.id.confrimImageView);
                holder.lineLayout = (LinearLayout) view.findViewById(R.id.lineLinearLayout);
                view.setTag(holder);
            } else {
                holder = (LanguageAdapter.ViewHolder) view.getTag();
            }
            checkImages.add(holder.confirmImage);
            holder.languageText.setText(languageNames[position]);
            // Hidden first because a recycled row may still show the mark of another position.
            holder.confirmImage.setVisibility(View.INVISIBLE);
            if (selectedLanguage == position) {
                holder.confirmImage.setVisibility(View.VISIBLE);
            }
            // The divider shows on every row except the last; a recycled row may come with it shown.
            holder.lineLayout.setVisibility(position != languageNames.length - 1 ? View.VISIBLE : View.GONE);

            // A new listener per bind captures this row's position, which is the only row identity
            // the adapter uses.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A different earlier row loses its mark; on the very first tap all collected
                    // marks are hidden; tapping the same row again hides nothing.
                    if (selectedView != null && selectedView != v) {
                        LanguageAdapter.ViewHolder holder = (LanguageAdapter.ViewHolder) selectedView.getTag();
                        holder.confirmImage.setVisibility(View.INVISIBLE);
                    } else if (selectedView == null) {
                        for (ImageView checkImage : checkImages) {
                            checkImage.setVisibility(View.INVISIBLE);
                        }
                    }
                    LanguageAdapter.ViewHolder holder = (LanguageAdapter.ViewHolder) v.getTag();
                    holder.confirmImage.setVisibility(View.VISIBLE);
                    selectedLanguage = position;
                    selectedView = v;
                    // The tapped view may have been recycled since, so the rows are bound again to
                    // mark only the selected language.
                    notifyDataSetChanged();
                }
            });
            return view;
        }
        /**
         * Stored in each row view's tag so recycled rows skip the findViewById lookups.
         */
        public class ViewHolder {
            private TextView languageText;
            private ImageView confirmImage;
            private LinearLayout lineLayout;
        }
    }
}
