// Stand-in for BGABanner (cn.bingoogolapple.bgabanner), under the minified names its callers use:
// a pager with one ImageView per model, filled by the adapter (b_2.b), taps told to the item click
// listener (d.a), turning to the next page every few seconds when autoplay is on.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {

    /** Item click listener. */
    public interface d {
        void a(BGABanner banner, View itemView, Object model, int position);
    }

    /** Adapter: fills one page's view with its model. */
    public interface b_2 {
        void b(BGABanner banner, View itemView, Object model, int position);
    }

    private final ViewPager pager;
    private d clickListener;
    private b_2 adapter;
    private boolean autoPlayAble = true;
    private List<Object> models = new ArrayList<>();

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size());
            postDelayed(this, 3000);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(d listener) {
        clickListener = listener;
    }

    public void setAdapter(b_2 adapter) {
        this.adapter = adapter;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
    }

    /** One page per model; tips are captions, which this banner does not show. */
    public void setData(List<?> data, List<String> tips) {
        models = new ArrayList<Object>(data);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.a(BGABanner.this, v, models.get(position), position);
                        }
                    }
                });
                if (adapter != null) {
                    adapter.b(BGABanner.this, page, models.get(position), position);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(turn);
        if (autoPlayAble && models.size() > 1) {
            postDelayed(turn, 3000);
        }
    }
}
