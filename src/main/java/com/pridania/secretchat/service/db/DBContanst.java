/*
 * Empty interface in the db package; it declares no members.
 */
package com.pridania.secretchat.service.db;

public interface DBContanst {

}
