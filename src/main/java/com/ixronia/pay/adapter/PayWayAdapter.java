/*
 * Lists the pay ways by name and marks the chosen one as selected on its row view.
 */
package com.ixronia.pay.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixronia.pay.R;
import com.ixronia.pay.response.PayWayResponse;

import java.util.List;

/**
 * The pay ways offered; a tap chooses one.
 */
public class PayWayAdapter extends BaseQuickAdapter<PayWayResponse, BaseViewHolder> {

    public PayWayAdapter(List<PayWayResponse> data) {
        super(R.layout.item_pay_way, data);
        setOnItemClickListener((adapter, view, position) -> {
            // A tap selects the tapped row and clears all the others, so exactly one is selected
            // afterwards; every row is redrawn, since two rows may have changed.
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).isSelect = i == position;
            }
            notifyDataSetChanged();
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, PayWayResponse item) {
        helper.setText(R.id.tv_pay_way, item.name);
        helper.itemView.setSelected(item.isSelect);
    }
}
