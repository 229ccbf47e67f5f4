// Stand-in for the goods module's page "MTGoodsSelectListPage": lists the shop's goods that the notes
// server stand-in holds; a tap returns RESULT_OK with "data", the goods as JSON; back cancels.
package com.fenvolin.jalbelor.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.base.ui.activity.ChoiceListActivity;

public class GoodsSelectListPage extends ChoiceListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择商品");
        showChoices("goods", "list");
    }

    @Override
    protected String label(JSONObject goods) {
        String kill = goods.getString("priceKill");
        return goods.getString("itemName") + "  ¥" + (TextUtils.isEmpty(kill) || "0".equals(kill) ? goods.getString("price") : kill);
    }

    @Override
    protected void onChosen(JSONObject goods) {
        setResult(RESULT_OK, new Intent().putExtra("data", goods.toJSONString()));
        finish();
    }
}
