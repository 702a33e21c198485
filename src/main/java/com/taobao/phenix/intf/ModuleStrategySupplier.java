package com.taobao.phenix.intf;

/**
 * Supplies the loading strategy of each business module. Phenix keeps it; this engine has one
 * strategy for all modules.
 */
public interface ModuleStrategySupplier {
}
