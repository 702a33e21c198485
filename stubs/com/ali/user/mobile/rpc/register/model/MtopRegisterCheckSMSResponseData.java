/* Stand-in for the AliUser registration SDK's answer to an SMS code check (outside code). */
package com.ali.user.mobile.rpc.register.model;

public class MtopRegisterCheckSMSResponseData {
}
