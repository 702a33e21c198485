/*
 * Response record for one entry of a codeQueryFlows list: in and out dates, the fromAss, toAss and
 * own entity type and name values, plus region and authority, all kept as unparsed strings.
 */
package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DrugFlowOutData implements IMTOPDataObject {
    public String inDate;

    public String outDate;

    public String fromAssEntType;

    public String toAssEntType;

    public String entType;

    public String fromAssRefEntname;

    public String toAssRefEntName;

    public String entName;

    public String region;

    public String authority;
}
