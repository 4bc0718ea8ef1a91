// Stand-in for com.bigkoo.pickerview.OptionsPickerView, which Maven Central does not serve; only the members this app calls.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * 联动选择器：一到三列，后一列的选项随前一列的选中项变化。show 后盖在界面底部（外面是遮罩），
 * 点一行即选中，“确定”把各列选中的下标交给监听，“取消”或点遮罩则关闭。
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int contentTextSize = 18;
        private int dividerColor = 0xFFD5D5D5;
        private int bgColor = Color.WHITE;
        private int titleBgColor = 0xFFF5F5F5;
        private int titleColor = Color.BLACK;
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int textColorCenter = 0xFF2A2A2A;
        private int backgroundId = 0x66000000;
        private int option1, option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** 选项文字大小（sp） */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        /** 默认选中的第一、二列下标 */
        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        /** 选中项的文字颜色 */
        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** 单位标签只在选中行显示；这里没有单位标签，所以无事可做 */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** 外部遮罩颜色 */
        public Builder setBackgroundId(int color) {
            backgroundId = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;

    private final Builder builder;
    private final FrameLayout root;
    private final LinearLayout columns;
    private final int[] selected = new int[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        selected[0] = builder.option1;
        selected[1] = builder.option2;

        root = new FrameLayout(context);
        root.setBackgroundColor(builder.backgroundId);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.bgColor);
        panel.setClickable(true);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = button(context, "取消", builder.cancelColor, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = button(context, builder.title, builder.titleColor, pad);
        TextView submit = button(context, "确定", builder.submitColor, pad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!options(0).isEmpty() && OptionsPickerView.this.builder.listener != null) {
                    OptionsPickerView.this.builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                }
                dismiss();
            }
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        panel.addView(titleBar);

        columns = new LinearLayout(context);
        panel.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** 设置各列选项：第二列按第一列下标取，第三列按前两列下标取；不用的列传 null */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        int levels = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        columns.removeAllViews();
        for (int level = 0; level < 3; level++) {
            // 默认选中项超出范围时落到最后一项
            selected[level] = Math.max(0, Math.min(selected[level], options(level).size() - 1));
            if (level >= levels) continue;
            // Each column is a plain ListView where a tap picks the row, unlike the library, which
            // builds wheel columns that pick the item scrolled to the centre.
            ListView list = new ListView(builder.context);
            list.setDivider(new ColorDrawable(builder.dividerColor));
            list.setDividerHeight(1);
            list.setAdapter(new Column(level));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(((Column) parent.getAdapter()).level, position);
                }
            });
            columns.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void show() {
        if (root.getParent() != null) return;
        for (int i = 0; i < columns.getChildCount(); i++) {
            ((ListView) columns.getChildAt(i)).setSelection(selected[i]);
        }
        ViewGroup content = (ViewGroup) ((Activity) builder.context).findViewById(android.R.id.content);
        // The stub adds the overlay at once, with no slide-in animation, and dismiss removes it at
        // once, unlike the library, which animates the panel in and out.
        content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (root.getParent() != null) ((ViewGroup) root.getParent()).removeView(root);
    }

    /** 选中 level 列的 position 行，后面的列回到第一项 */
    private void select(int level, int position) {
        selected[level] = position;
        for (int i = level + 1; i < 3; i++) {
            selected[i] = 0;
        }
        for (int i = 0; i < columns.getChildCount(); i++) {
            ListView list = (ListView) columns.getChildAt(i);
            ((Column) list.getAdapter()).notifyDataSetChanged();
            if (i > level) list.setSelection(0);
        }
    }

    /** level 列当前可选的项 */
    private List<?> options(int level) {
        List<?> items = null;
        if (level == 0) {
            items = options1Items;
        } else if (level == 1 && options2Items != null && selected[0] < options2Items.size()) {
            items = options2Items.get(selected[0]);
        } else if (level == 2 && options3Items != null && selected[0] < options3Items.size()
                && selected[1] < options3Items.get(selected[0]).size()) {
            items = options3Items.get(selected[0]).get(selected[1]);
        }
        return items == null ? Collections.emptyList() : items;
    }

    private class Column extends BaseAdapter {
        final int level;

        Column(int level) {
            this.level = level;
        }

        @Override
        public int getCount() {
            return options(level).size();
        }

        @Override
        public Object getItem(int position) {
            return options(level).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
                view = button(parent.getContext(), "", 0, pad);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
            }
            view.setText(String.valueOf(getItem(position)));
            view.setTextColor(position == selected[level] ? builder.textColorCenter : TEXT_COLOR_OUT);
            return view;
        }
    }
}
