/*
 * Holds four limit units, type1 to type4, each giving a minimum and maximum amount as doubles and
 * a maximum day count as text.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.base.BaseModel;

public class PlanHunterLimitModel extends BaseModel{

	public PlanHunterLimitUnit type1;
	public PlanHunterLimitUnit type2;
	public PlanHunterLimitUnit type3;
	public PlanHunterLimitUnit type4;

	/**
	 * Non-static inner class, so an instance needs an enclosing PlanHunterLimitModel.
	 */
	public class PlanHunterLimitUnit extends BaseBean{
		public double minMoney;
		public double maxMoney;
		public String maxDays;
	}
}
