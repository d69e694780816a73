/*
 * Dialog-sized screen that either names one map area or marks which areas are selected, depending
 * on the hasTitle extra. Without hasTitle, the area_tag extra is read, a single-choice tag grid
 * fills defaultTag on click, and confirm returns the typed text or defaultTag with result code
 * 100. With hasTitle, the area_data list feeds a toggle grid, and confirm writes each flag into
 * the first area of each tag and returns those areas plus the flags with result code 101.
 * isCreatArea only decides the title, the texts and which views show.
 */
package com.bralatix.sweeprobot.l9korean.Module.AreaEdit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.R;

import java.util.ArrayList;

public class TagSelectActivity extends Activity {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tag_name_et)
    EditText tagNameEt;
    @BindView(R.id.cancleTv)
    TextView cancleTv;
    @BindView(R.id.confirmTv)
    TextView confirmTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.tag_ll)
    LinearLayout tagLl;

    private boolean isCreatArea;
    private boolean hasTitle;
    private ArrayList<SweepArea> areaList;
    private String areaTag;
    /**
     * Tag returned when the text field is left empty; starts as the tag_init string and is
     * replaced by each single-choice click.
     */
    public String defaultTag;

    private TagListAdapter tagListAdapter;

    private void setupViews() {

        if (hasTitle) {
            // In list mode the caller must put the area_data list in the extras; areaTag then
            // stays null.
            areaList = getIntent().getExtras().getParcelableArrayList("area_data");
        } else {
            areaTag = getIntent().getStringExtra("area_tag");
        }

        // Only the creation path shows the tag grid: list mode hides the name field and uses
        // cancel and confirm labels, naming mode keeps the field and uses no and yes labels.
        if (isCreatArea) {
            if (hasTitle) {
                titleTv.setText(getString(R.string.repointmanet_area));
                titleTv.setTextColor(getResources().getColor(R.color.font_black));
                recycleView.setVisibility(View.VISIBLE);
                tagNameEt.setVisibility(View.GONE);
                tagLl.setBackgroundResource(R.drawable.dialog_back_shape_white);
                cancleTv.setText(getResources().getString(R.string.dialog_cancel));
                confirmTv.setText(getResources().getString(R.string.dialog_confirm));
                cancleTv.setTextColor(getResources().getColor(R.color.font_black));
                confirmTv.setTextColor(getResources().getColor(R.color.font_black));
            } else {
                titleTv.setText(getString(R.string.map_area_edit_tag));
                titleTv.setTextColor(getResources().getColor(R.color.font_black));
                recycleView.setVisibility(View.VISIBLE);
                tagNameEt.setVisibility(View.VISIBLE);
                tagLl.setBackgroundResource(R.drawable.dialog_back_shape_white);
                cancleTv.setText(getResources().getString(R.string.dialog_no));
                confirmTv.setText(getResources().getString(R.string.dialog_yes));
            }
        } else {
            titleTv.setText(getString(R.string.map_area_edit_tag1));
            // Outside area creation the grid is hidden, but the adapter is still built below and
            // confirm reads the name field or defaultTag.
            recycleView.setVisibility(View.GONE);
        }
        // The adapter mode follows hasTitle: with an area list each click toggles a flag, without
        // one a click picks a single tag and reports it to the listener below.
        tagListAdapter = hasTitle ? new TagListAdapter(this, areaTag, areaList) : new TagListAdapter(this, areaTag);
        // Four tags per grid row.
        recycleView.setLayoutManager(new GridLayoutManager(this, 4));
        recycleView.setAdapter(tagListAdapter);

        // Only single-choice mode calls this listener; in list mode the flags are read from the
        // adapter on confirm instead.
        tagListAdapter.setOnTagSelectListener(new TagListAdapter.OnTagSelectListener() {
            @Override
            public void onTagSelected(String tag) {
                defaultTag = tag;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width and only as tall as the content, so the screen shows as a panel rather than a
        // full page.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.activity_area_tag_select);
        ButterKnife.bind(this);
        defaultTag = getResources().getString(R.string.tag_init);
        // Both flags must be read before setupViews, which branches on them; a missing extra
        // counts as false.
        isCreatArea = getIntent().getBooleanExtra("isCreatArea", false);
        hasTitle = getIntent().getBooleanExtra("hasTitle", false);
        setupViews();

    }

    @OnClick({R.id.cancleTv, R.id.confirmTv})
    public void onViewClicked(View view) {
        // Cancel sets result 102 without data when an area list was passed; confirm fills this
        // intent before finishing; any other id returns without finishing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.cancleTv:
                if (areaList != null) {
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("area_data", areaList);
                    setResult(102);
                }
                break;
            case R.id.confirmTv:
                if (hasTitle) {
                    if (areaList != null) {
                        // The flags are indexed by the adapter's deduplicated list (the first area of
                        // each tag), so that list is the one marked and returned with them.
                        areaList = tagListAdapter.removeDuplicates(areaList);
                        int[] selectedFlags = tagListAdapter.getSelectedFlags();
                        // Flag i marks area i of the deduplicated list; e.g. flags {1, 0} on areas
                        // tagged A, B mark A selected and B not.
                        for (int i = 0; i < selectedFlags.length; i++) {
                            if (selectedFlags[i] == 1) {
                                areaList.get(i).setSelected(true);
                            } else {
                                areaList.get(i).setSelected(false);
                            }
                        }
                        Bundle b = new Bundle();
                        b.putParcelableArrayList("area_data", areaList);
                        // The raw flags go back as well, under mtype, in the same order as
                        // area_data.
                        b.putIntArray("mtype", selectedFlags);
                        intent.putExtras(b);
                        setResult(101, intent);
                    }
                } else {
                    String tag = tagNameEt.getText().toString().trim();
                    // trim() runs first, so a blank entry also counts as empty and falls back to
                    // defaultTag, the last tag clicked or tag_init.
                    intent.putExtra("area_tag", (tag == null || "".equals(tag)) ? defaultTag : tag);
                    setResult(100, intent);
                }

                break;
            default:
                return;
        }
        // Reached after both buttons; the default case returned earlier and does not finish.
        finish();
    }
}
