/*
 * Response record with the descriptive fields of one drugInfo entry: production and expiry dates,
 * name, manufacturer, specifications, licence number, batch, prepnType and pkgSpec, all as
 * unparsed strings.
 */
package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DrugInfoOutData implements IMTOPDataObject {
    public String productionDate;

    public String expiryDate;

    public String drugName;

    public String manufacturer;

    public String specifications;

    public String licenseNumber;

    public String productionBatch;

    public String prepnType;

    public String pkgSpec;

}
