package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class GetNewDateModel extends BaseModel {

    /** when the address book was last saved on the server ("" when never) */
    private String date;
    /** the contacts saved (with getAddressBook) */
    private List<AddressBookEntry> contacts;

    public String getDate() {
        return date;
    }

    public List<AddressBookEntry> getContacts() {
        return contacts;
    }

    /** One saved contact: a name and a phone number. */
    public static class AddressBookEntry {
        private String name;
        private String phone;

        public AddressBookEntry() {
        }

        public AddressBookEntry(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
