/*
 * Shows the developer operations registered with AssistToolManager for one user as a list, and
 * runs the one the user taps. start puts the UserContext into the launch intent, and onCreate
 * reads it back before initData, which needs its user id. initData fills the adapter rows and
 * operationIndex in the same pass over the map's entries, so row i and operationIndex[i] refer to
 * the same entry. onItemClick turns the tapped position into a key through operationIndex, looks
 * the operation up again in the manager's map and calls sendCommand on it.
 */
package com.alibaba.mobileim.assisttool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.mobileim.assisttool.AssistToolManager;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.support.R;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssistActionActivity extends Activity implements AdapterView.OnItemClickListener{

    private SimpleAdapter adapter;
    private ListView listView;
    private String[] operationIndex;

    private CoTitleBar coTitleBar;
    private TextView titleText;
    private View titleBar;

    /**
     * Keys and view ids pair up by index: "name" fills operation_name and "desc" fills
     * operation_desc in each row.
     */
    private String from[] = {"name", "desc"};
    private int to[] = {R.id.operation_name, R.id.operation_desc};
    private UserContext userContext;
    private static final String EXTRA_USER_CONTEXT = "user_context";

    public static void start(Context context, UserContext userContext){
        Intent intent = new Intent(context, AssistActionActivity.class);
        intent.putExtra(EXTRA_USER_CONTEXT, userContext);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_action);
        // initData dereferences this value, so the activity has to be launched with the extra, as
        // start does.
        userContext = getIntent().getParcelableExtra(EXTRA_USER_CONTEXT);
        initViews();
        initData();
        listView.setOnItemClickListener(this);
    }

    private void initViews(){
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        listView = (ListView) findViewById(R.id.operation_list);

        coTitleBar.setTitle("诊断工具");
    }


    private void initData(){
        Map<String, DeveloperOperation> developerOperationMap = AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap();
        List<Map<String,String>> data = new ArrayList<>(developerOperationMap.size());
        operationIndex = new String[developerOperationMap.size()];
        int index = 0;
        for(Map.Entry<String,DeveloperOperation> entry:developerOperationMap.entrySet()){
            Map map = new HashMap();
            // The row title is the operation's simple class name, not its map key.
            map.put("name", entry.getValue().getClass().getSimpleName());
            map.put("desc", entry.getValue().getOperationDesc());
            data.add(map);
            // Stores the key for the row just added, so the list position can be turned back into
            // a map key on click.
            operationIndex[index++] = entry.getKey();
        }

        adapter = new SimpleAdapter(this,data,R.layout.assist_tool_dev_oper_item,from,to);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = operationIndex[position];
        // The operation is read from the manager's current map at click time rather than kept from
        // initData.
        AssistToolManager.getInstance(userContext.getLongUserId()).getDeveloperOperationMap().get(key).sendCommand();

    }
}
