/* Stand-in for mtopsdk (outside code): the optional features an app can switch on. */
package mtopsdk.mtop.features;

public class MtopFeatureManager {
    public enum MtopFeatureEnum {
        SUPPORT_RELATIVE_URL
    }
}
