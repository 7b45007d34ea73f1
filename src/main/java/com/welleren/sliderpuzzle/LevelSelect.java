/*
 * Shows one numbered cell per entry in Level.LEVELS in a grid and returns the tapped entry's
 * zero-based index to the caller as the activity result code. The adapter stores each position in
 * its view's tag. The activity is registered as every cell's click listener, so it reads that tag
 * back and finishes.
 */
package com.welleren.sliderpuzzle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class LevelSelect extends Activity implements OnClickListener{

    private class LevelSelectAdapter extends BaseAdapter {
        private Context mContext;
        public LevelSelectAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return Level.LEVELS.length;
        }

        @Override
        public Object getItem(int position) {
            return Level.LEVELS[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                tv = new TextView(mContext);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40.f);
                tv.setGravity(Gravity.CENTER);
                tv.setClickable(true);
                // The cast requires the adapter to be built with a LevelSelect context, as
                // onCreate does; the listener is attached only to new views, since recycled views
                // keep theirs.
                tv.setOnClickListener((LevelSelect)mContext);
            } else {
                tv = (TextView)convertView;
            }

            // Labels count from 1, while the tag keeps the zero-based index that onClick returns.
            tv.setText("" + (position + 1));
            tv.setTag(position);
            return tv;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelselect);

        GridView gv = (GridView)this.findViewById(R.id.levelgrid);
        gv.setAdapter(new LevelSelectAdapter(this));
        // The result stays RESULT_OK if the user leaves without tapping a cell; onClick overwrites
        // it.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        // getView stored an int in the tag, so it unboxes here to the level's index.
        int level = (Integer) v.getTag();
        this.setResult(level);
        finish();
    }
}
