package com.briretec.scan.engine;

/**
 * What the page's widgets do with the engine: zoom and torch.
 */
public interface IEngineGestures {

    /**
     * Integer.MIN_VALUE reverts to the default zoom.
     */
    void setZoom(int zoomValue);

    boolean isTorchOn();

    void setTorch(boolean torchOn);
}
