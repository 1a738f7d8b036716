/*
 * Refreshes the fans count held in the session's current merchant entry. Because the entry is
 * rebuilt through its constructor rather than changed in place, each method reads every field of
 * the current entry, swaps in a new fans count, and stores the new entry back into
 * MerchantSession. One method takes the count from the local friend store, the other from a server
 * JSON reply; both require a current entry to be set.
 */
package com.gl365.android.merchant.biz;

import android.content.Context;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.datamanager.FriendInfoManager;
import com.gl365.android.merchant.entity.MerchantEntry;
import com.gl365.android.merchant.utils.OALog;

import org.json.JSONObject;

public class ReSetDataOnMerchantEntity {
	public static ReSetDataOnMerchantEntity reSetData=null;
	private  static Object lock = new Object();

	/**
	 * Double-checked locking: the unsynchronized first test skips the lock once the instance
	 * exists, and the second test inside the lock stops two threads that both saw null from
	 * creating two instances.
	 */
	public static ReSetDataOnMerchantEntity getInstance(){

		if(reSetData==null){
			synchronized (lock) {
				if (reSetData == null) {
					reSetData = new ReSetDataOnMerchantEntity();
				}
			}
		}
		return reSetData;
	}

/**
 * The new count is the number of friends FriendInfoManager reports for this context, turned into a
 * string; e.g. 12 friends gives fans number "12". Any exception, including a missing current
 * entry, is printed and leaves the session entry as it was.
 */
public void getResetMerchantEntityOnFansnum(Context context){
	try {

		String usernames=MerchantSession.getSession().getCurrentMerchantEntry().getUserName();
		String openfireRule=MerchantSession.getSession().getCurrentMerchantEntry().getOpenfireRule();
		String agentsn=MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String userid= MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String agentlogo=MerchantSession.getSession().getCurrentMerchantEntry().getAgentLogo();
		String role=MerchantSession.getSession().getCurrentMerchantEntry().getRole();
		String agentname=MerchantSession.getSession().getCurrentMerchantEntry().getAgentName();
		float changeRate=MerchantSession.getSession().getCurrentMerchantEntry().getChangeRate();
		String spaceControlType=MerchantSession.getSession().getCurrentMerchantEntry().getSpaceControlType();
		
		
		// These four message counters are copied unchanged; fansinfocount here is a separate
		// counter from the fans number being replaced.
		int sysinfocount=MerchantSession.getSession().getCurrentMerchantEntry().getSysinfocount();
		int transinfocount=MerchantSession.getSession().getCurrentMerchantEntry().getTransinfocount();
		int acinfocount=MerchantSession.getSession().getCurrentMerchantEntry().getAcinfocount();
		int fansinfocount=MerchantSession.getSession().getCurrentMerchantEntry().getFansinfocount();
	
		int fansnum = FriendInfoManager.getInstance(context).getFriendCount();
		
		OALog.e(OALog.getTag(),"----------totalcount----fansnum---->" + fansnum);
	String spaceStyle=MerchantSession.getSession().getCurrentMerchantEntry().getSpaceStyle();
	float buyRate=MerchantSession.getSession().getCurrentMerchantEntry().getBuyCreditRate();

	String openfirepwd=MerchantSession.getSession().getCurrentMerchantEntry().getOpenfirePwd();
	// The fans number goes in as the fifth argument, a string, between role and user id; keep this
	// order in step with the MerchantEntry constructor.
	MerchantEntry merchantEntry = new MerchantEntry(usernames,agentsn,agentname, role, ""+ fansnum, userid, agentlogo, buyRate, changeRate, spaceStyle, spaceControlType, openfireRule, openfirepwd,sysinfocount,transinfocount,acinfocount,fansinfocount);
		
		MerchantSession.getSession().setCurrentMerchantEntry(merchantEntry);

} catch (Exception e) {
	e.printStackTrace();
}

}
	/**
	 * Same rebuild, but the count is the JSON "totalcount" value read as a string; a reply without
	 * that key throws a JSONException, which is caught, so the stored entry stays unchanged.
	 */
	public void getResetMerchantEntityOnFansnumOfHttp(Context context, JSONObject json){
		try {
			String usernames=MerchantSession.getSession().getCurrentMerchantEntry().getUserName();
			String openfireRule=MerchantSession.getSession().getCurrentMerchantEntry().getOpenfireRule();
			String agentsn=MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
			String userid= MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
			String agentlogo=MerchantSession.getSession().getCurrentMerchantEntry().getAgentLogo();
			String role=MerchantSession.getSession().getCurrentMerchantEntry().getRole();
			String agentname=MerchantSession.getSession().getCurrentMerchantEntry().getAgentName();
			float changeRate=MerchantSession.getSession().getCurrentMerchantEntry().getChangeRate();
			String spaceControlType=MerchantSession.getSession().getCurrentMerchantEntry().getSpaceControlType();


			int sysinfocount=MerchantSession.getSession().getCurrentMerchantEntry().getSysinfocount();
			int transinfocount=MerchantSession.getSession().getCurrentMerchantEntry().getTransinfocount();
			int acinfocount=MerchantSession.getSession().getCurrentMerchantEntry().getAcinfocount();
			int fansinfocount=MerchantSession.getSession().getCurrentMerchantEntry().getFansinfocount();

			String fansnum = json.getString("totalcount");

			OALog.e(OALog.getTag(),"----------totalcount----fansnum---->" + fansnum);
			String spaceStyle=MerchantSession.getSession().getCurrentMerchantEntry().getSpaceStyle();
			float buyRate=MerchantSession.getSession().getCurrentMerchantEntry().getBuyCreditRate();

			String openfirepwd=MerchantSession.getSession().getCurrentMerchantEntry().getOpenfirePwd();
			MerchantEntry merchantEntry = new MerchantEntry(usernames,agentsn,agentname, role, ""+ fansnum, userid, agentlogo, buyRate, changeRate, spaceStyle, spaceControlType, openfireRule, openfirepwd,sysinfocount,transinfocount,acinfocount,fansinfocount);

			MerchantSession.getSession().setCurrentMerchantEntry(merchantEntry);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
