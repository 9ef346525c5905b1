/*
 * Feeds a row of tag views from a list of FlowTagModel entries and reports taps and typed tags to
 * a TagItemClickListener. In mode 0, setTags appends one extra entry that getView draws as a text
 * box. In that mode a tap or a delete press on an empty box first marks a tag in selectedPosition,
 * and only a second action reports it. In other modes each tap is reported with the mode as view
 * type and flips the tag's selected look. getView keeps inputEdit pointing at the last bound text
 * box, which getInputText reads.
 */
package com.pridania.secretchat.ui.FlowTag;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.FlowTagModel;
import com.pridania.secretchat.ui.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：标签的View Adapter
 */
public class TagBaseAdapter extends BaseAdapter {

    /**
     * Adapter-owned list; setTags replaces its contents and does not keep the caller's list.
     */
    private List<FlowTagModel> tags = new ArrayList<>();

    private Context context;

    private TagItemClickListener itemClickListener;

    /**
     * Index of the tag marked by a first tap or delete press in mode 0; -1 means none is marked.
     */
    private int selectedPosition = -1;

    /**
     * 0 turns on the editable mode with the trailing input entry; any other value is passed to
     * onTagClick as the view type.
     */
    private int mode;

    /**
     * Last text box bound by getView; it stays null until an input row has been drawn.
     */
    private EditText inputEdit;

    /**
     * 是否需要触发focuse事件
     */
    boolean focusPending = false;


    public FlowTagModel getTagModel(int position) {
        return this.tags.get(position);
    }


    /**
     * Returns the input box's text, or "" when no input row has been bound yet or the box is
     * empty.
     */
    public String getInputText() {
        if (inputEdit != null && !inputEdit.getText().toString().equals("")) {
            return inputEdit.getText().toString();
        }
        return "";
    }

    public void setOnTagItemClickListener(TagItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * In mode 0 a placeholder named by R.string.tag is appended after the caller's tags, so
     * getCount is one more than the list passed in and the last position is the input row. The
     * selection is cleared because indexes may have shifted. focusPending is raised so that the
     * redraw puts focus in the text box.
     */
    public void setTags(List<FlowTagModel> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        if (mode == 0) {
            FlowTagModel tagModel = new FlowTagModel();
            tagModel.setName(context.getResources().getString(R.string.tag));
            tagModel.setSelect(false);
            this.tags.add(tagModel);
            selectedPosition = -1;
        }
        notifyDataSetChanged();
        focusPending = true;
    }

    public TagBaseAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return getTagModel(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across setTags.
        return position;
    }

    /**
     * Only read in non-zero modes; when true, a tap flips the tag's selected state after the
     * listener has been told.
     */
    boolean toggleOnClick = true;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is chosen only when a new view is inflated: tagview_select for the marked
        // position in mode 0, tagview otherwise. A recycled view keeps the layout it was created
        // with.
        if (convertView == null) {
            if (mode == 0 && position == selectedPosition) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tagview_select, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.tagview, null);
            }
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = getTagModel(position).getName();
        viewHolder.tagView.setText(name);
        if (mode == 0) {
            // In mode 0 every tag is drawn selected; the marked tag differs only by its layout.
            viewHolder.tagView.setSelected(true);
            // With no real tags the placeholder is both first and last, so the box is shown
            // without a leading divider.
            if (position == 0 && position == getCount() - 1) {// 只有输入框这一项
                viewHolder.tagView.setVisibility(View.GONE);
                viewHolder.inputView.setVisibility(View.VISIBLE);
                // LengthLimitFilter(16) lets the box hold at most 15 characters; see the filter
                // below.
                viewHolder.inputView.setFilters(new InputFilter[]{new LengthLimitFilter(16)});
                viewHolder.divider.setVisibility(View.GONE);
                if (focusPending) {
                    viewHolder.inputView.requestFocus();
                }
                inputEdit = viewHolder.inputView;
            } else if (position == tags.size() - 1) {// 最后一项为输入框
                viewHolder.tagView.setFocusable(true);
                viewHolder.tagView.setFocusableInTouchMode(true);
                viewHolder.tagView.requestFocus();
                viewHolder.tagView.setVisibility(View.GONE);
                viewHolder.inputView.setVisibility(View.VISIBLE);
                viewHolder.inputView.setFilters(new InputFilter[]{new LengthLimitFilter(16)});
                viewHolder.divider.setVisibility(View.VISIBLE);
                if (focusPending) {
                    viewHolder.inputView.requestFocus();
                }
                inputEdit = viewHolder.inputView;
            } else {
                viewHolder.inputView.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.tagView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tagView.setSelected(tags.get(position).isSelect());
        }

        viewHolder.tagView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mode 0 uses a two-step tap. The first tap marks the position and redraws. A
                // second tap on the same, still-selected view clears the mark and reports the tag
                // with view type 0. With no listener set, the second tap does nothing and the mark
                // stays.
                if (mode == 0) {
                    if (position == selectedPosition && viewHolder.tagView.isSelected()) {
                        if (itemClickListener != null) {
                            selectedPosition = -1;
                            itemClickListener.onTagClick(position, 0,
                                    tags.get(position));
                        }
                    } else {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                } else {
                    // The listener runs before the view's selected state is flipped; the model's
                    // select flag is not changed here.
                    if (itemClickListener != null) {
                        itemClickListener.onTagClick(position, mode,
                                tags.get(position));
                    }
                    if (toggleOnClick) {// 如果为true，就切换选中状态
                        viewHolder.tagView.setSelected(!viewHolder.tagView.isSelected());
                    }
                }
            }
        });

        viewHolder.inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 软键盘“完成”动作

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only non-empty text is submitted, and the box is then cleared. Returning true
                // consumes the action even when nothing was sent.
                if (itemClickListener != null) {
                    if (!"".equals(viewHolder.inputView.getText().toString())
                            && viewHolder.inputView.getText() != null) {
                        itemClickListener.onInputSubmit(viewHolder.inputView
                                .getText().toString());
                        viewHolder.inputView.setText("");
                    }
                }
                return true;
            }
        });
        viewHolder.inputView
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });

        viewHolder.inputView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an empty box in mode 0, with at least one real tag before the
                // placeholder, takes two presses. The first press marks the last real tag at
                // tags.size() - 2 and redraws; the second reports it with view type 0 and clears
                // the mark. For example, with tags A and B plus the placeholder, size is 3, so B
                // at index 1 is marked and then reported.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtil2.logDebug("==========<<<<<<<<<<--------");
                    if (mode == 0) {
                        if ("".equals(viewHolder.inputView.getText().toString()) && tags.size() > 1) {
                            if (selectedPosition == tags.size() - 2) {
                                if (itemClickListener != null) {
                                    itemClickListener.onTagClick(selectedPosition, 0, tags.get(selectedPosition));
                                }
                                selectedPosition = -1;
                            } else {
                                selectedPosition = tags.size() - 2;
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Returning false lets the EditText still handle the key, so deleting inside a
                // non-empty box works normally.
                return false;
            }
        });

        return convertView;
    }

    /**
     * Caches the three child views of a tag row; they are looked up once at inflation and stored
     * with setTag.
     */
    static class ViewHolder {
        TextView tagView;
        EditText inputView;
        View divider;

        public ViewHolder(View view) {
            tagView = (TextView) view.findViewById(R.id.tag_btn);
            inputView = (EditText) view.findViewById(R.id.edit_name);
            divider = view.findViewById(R.id.divider);
        }

    }

    /**
     * viewType is 0 for mode-0 removals and the adapter's mode otherwise; onInputSubmit receives
     * the non-empty text typed into the box.
     */
    public interface TagItemClickListener {
        // 标签点击事件
        public void onTagClick(int position, int viewType, FlowTagModel tagVo);

        // 完成输入标签事件
        public void onInputSubmit(String name);
    }

    private class LengthLimitFilter implements InputFilter {
        private int maxLength;

        public LengthLimitFilter(int maxLength) {
            // Stored one lower than given, so new LengthLimitFilter(16) caps the box at 15
            // characters.
            this.maxLength = maxLength - 1;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 输入要显示的字符长度
            int sourceLength = end - start;
            // 原来内容的长度加上当前要输入的长度-当前选中的长度之后的长度
            int destLength = dest.length() + sourceLength - (dend - dstart);
            // 如果这个长度大于设置的长度
            if (destLength > maxLength) {
                // 剩余长度，目的就是将要输入的字符截断成这个长度
                int keep = maxLength - (destLength - sourceLength);
                // destLength is the length after the edit replaces dend - dstart characters, and
                // keep is the room left. Example: with maxLength 15, 14 characters in the box and
                // a 3-character paste, destLength is 17 and keep is 1, so only the first pasted
                // character goes in. The toast shows whenever the cap would be passed, even when
                // part of the input is kept.
                Toast.makeText(context, "字符不能超过15个", Toast.LENGTH_SHORT).show();
                // 如果截断的长度小于等于0，就返回“”
                if (keep <= 0) {
                    // With no room left, the inserted text is dropped entirely.
                    return "";
                }
                else if (keep >= end - start) {
                    return null;
                } else {
                    // 否则返回要输入的截断之后的字符串
                    return source.subSequence(start, start + keep);
                }
            }
            // Returning null accepts the source unchanged.
            return null;
        }
    }
}
