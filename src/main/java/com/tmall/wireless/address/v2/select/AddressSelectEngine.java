package com.tmall.wireless.address.v2.select;

import com.tmall.wireless.address.v2.base.component.Component;
import com.tmall.wireless.address.v2.decorator.Decorator;
import com.tmall.wireless.address.v2.select.provider.Provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the address-select list. It merges the lists from its providers, marks the selected
 * address through StateDecorator, and then applies an optional extra decorator. The result is
 * stored so callers can read it again without parsing.
 */
public class AddressSelectEngine {

    private List<Provider> providers;

    private List<Component> output;

    private StateDecorator stateDecorator = new StateDecorator();

    private Decorator<Component> decorator;

    /**
     * StateDecorator always runs before the optional decorator, so that decorator already sees the
     * selection flags. Each call re-merges and overwrites output.
     */
    public List<Component> parse() {
        if (decorator == null) {
            output = stateDecorator.decor(merge());
        } else {
            output = decorator.decor(stateDecorator.decor(merge()));
        }

        return output;
    }

    /**
     * Concatenates the lists in provider order and skips null or empty ones. It returns null when
     * there are no providers, and an empty list when every provider is empty, which StateDecorator
     * then turns into null.
     */
    private List<Component> merge() {
        List<Component> data = null;
        if (providers != null && providers.size() > 0) {
            data = new ArrayList<>();
            List<Component> items;
            for (Provider provider : providers) {
                items = provider.provide();
                if (items != null && items.size() > 0) {
                    data.addAll(items);
                }
            }
        }
        return data;
    }

    public List<Component> getOutput() {
        return output;
    }
}
