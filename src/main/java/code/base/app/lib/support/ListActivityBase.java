/*
 * Drives a list screen whose items come from the server. onCreate builds the title bar, list and
 * adapter, then calls the subclass's initList, which sets the title, cache key and parameters and
 * calls startRequest. startRequest first shows any cached answer for the key, then sends request
 * id 0; a successful answer is parsed, cached and replaces the items. The raw answer cache is
 * static, so it is shared by every list screen for the life of the process.
 */
package code.base.app.lib.support;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import code.base.app.lib.common.PageBackListener;

import com.example.mls.mdspaipan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A titled list filled from the server. Subclasses say how to ask (initList), how to read the
 * answer (parseItems) and how to show an item; the last good answer of each cache key is shown at
 * once while the list is asked for again.
 */
public abstract class ListActivityBase extends NetworkActivity {
    /**
     * Maps a cache key to the raw answer text, not to parsed items, so each use parses it again
     * through parseItems.
     */
    public static final Map<String, String> cache = new HashMap<>();
    /**
     * Replaced as a whole on each good answer rather than edited in place; the adapter reads this
     * field on every call.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public String cacheKey = null;
    public String requestParams = "";
    public TextView titleText;
    public BaseAdapter adapter;

    public abstract View createItemView(Object obj, int position);

    public abstract ArrayList<Object> parseItems(String text);

    public abstract void initList();

    public abstract void showMenu();

    public abstract void onItemClick(Object obj, int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_base);
        titleText = (TextView) findViewById(R.id.list_base_title_tv);
        findViewById(R.id.list_base_back_iv).setOnClickListener(new PageBackListener(this));
        findViewById(R.id.list_base_menu_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        ListView list = (ListView) findViewById(R.id.list_base_lv);
        // Every adapter method reads the items field directly, so replacing the list and calling
        // refreshList is enough to show new data.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return createItemView(items.get(position), position);
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListActivityBase.this.onItemClick(items.get(position), position);
            }
        });
        // Called last so that the title view and adapter already exist when the subclass sets its
        // title and starts its request.
        initList();
    }

    /**
     * Unlike the adapter, returns null for an out-of-range position instead of throwing.
     */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void setCacheKey(String key) {
        cacheKey = key;
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void prepareRequest() {
        requestParams = "";
    }

    public void setRequestParams(String params) {
        requestParams = params;
    }

    public void startRequest(String url) {
        // With no cache key, nothing is read from the cache and the screen stays empty until the
        // answer arrives.
        String cached = cacheKey == null ? null : cache.get(cacheKey);
        ArrayList<Object> cachedItems = cached == null ? null : parseItems(cached);
        // A cached answer that parseItems rejects with null leaves the current items as they are.
        if (cachedItems != null) {
            items = cachedItems;
            refreshList();
        }
        // Always request id 0, so subclasses cannot tell their list requests apart by id.
        sendRequest(0, url, requestParams, "正在加载...");
    }

    @Override
    public void onRequestFail(int id) {
        Toast.makeText(this, "网络故障", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(int id) {
        ArrayList<Object> parsed = parseItems(getResponse());
        // An unreadable answer is neither cached nor shown, so the last good answer stays in both
        // the cache and the list.
        if (parsed == null) {
            Toast.makeText(this, "无法显示内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only answers that parsed are stored, so a later startRequest never replays an unreadable
        // answer.
        if (cacheKey != null) {
            cache.put(cacheKey, getResponse());
        }
        items = parsed;
        refreshList();
    }
}
