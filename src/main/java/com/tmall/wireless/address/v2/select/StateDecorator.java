/*
 * Marks one address component as selected. The address whose deliverId matches selectedId wins,
 * and otherwise the default address does. The same list is returned with the flag set in place.
 */
package com.tmall.wireless.address.v2.select;

import android.text.TextUtils;

import com.tmall.wireless.address.v2.base.component.CommonAddrComponent;
import com.tmall.wireless.address.v2.base.component.Component;
import com.tmall.wireless.address.v2.decorator.DecoratorWrapper;

import java.util.List;

/**
 *  更新地址状态选择层
 *
 */
public class StateDecorator extends DecoratorWrapper<Component> {

    private String selectedId;

    @Override
    protected List<Component> doDecoration(List<Component> data) {
        if(data != null && data.size() > 0) {
            CommonAddrComponent selectedTmp = null;
            CommonAddrComponent normalTmp = null;
            boolean normalSelected = false;
            // When several addresses match, the last one wins; for example, with defaults A and C,
            // C is the fallback.
            for (Component cmp : data) {
                if (cmp instanceof CommonAddrComponent) {
                    CommonAddrComponent addrCmp = (CommonAddrComponent) cmp;
                    // If selectedId is empty, normalSelected stays false for the whole pass, so
                    // only the default fallback can apply. The deliverId is compared as its string
                    // form, for example 12 as "12".
                    if (!TextUtils.isEmpty(selectedId)) {
                        normalSelected = selectedId.equals("" + addrCmp.getAddressInfo().deliverId);
                    }

                    if (normalSelected) {
                        selectedTmp = addrCmp;
                    }

                    if (addrCmp.isDefault()) {
                        normalTmp = addrCmp;
                    }
                }
            }

            // The default is used only when no address matched selectedId. If neither case
            // applies, nothing is marked.
            if (selectedTmp == null) {
                selectedTmp = normalTmp;
            }
            if (selectedTmp != null) {
                selectedTmp.setSelected(true);
            }

            // A null or empty list comes back as null.
            return data;
        }
        return null;
    }
}
