/*
 * Base response whose data object holds seven package-private strings, each read and written only
 * through plain getters and setters.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.base.BaseModel;

public class IsServerQuquest extends BaseModel {
	public isServerModel data;

	/**
	 * Non-static inner class extending the base bean, so each instance carries the base bean's
	 * members plus a reference to its enclosing response, and cannot be created without one.
	 */
	public class isServerModel extends BaseBean {
		/**
		 * Package-private fields: code outside this package must use the accessors.
		 */
		String event;
		String mall;
		String message;
		String money;
		String passport;
		String process;
		String shop_card;
		public String getEvent() {
			return event;
		}
		public String getMall() {
			return mall;
		}
		public String getMessage() {
			return message;
		}
		public String getMoney() {
			return money;
		}
		public String getPassport() {
			return passport;
		}
		public String getProcess() {
			return process;
		}
		public String getShop_card() {
			return shop_card;
		}
		public void setEvent(String event) {
			this.event = event;
		}
		public void setMall(String mall) {
			this.mall = mall;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public void setPassport(String passport) {
			this.passport = passport;
		}
		public void setProcess(String process) {
			this.process = process;
		}
		public void setShop_card(String shop_card) {
			this.shop_card = shop_card;
		}

	}

}
