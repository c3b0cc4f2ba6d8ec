/*
 * Mirrors the signed-in user's profile as a tree of plain holders. The top level holds account
 * data, a Birthday, two Organize entries and a list of Identity. Each Identity in turn points at
 * an IdentityType and its own Organize entries. Organize is one nested class reused at both
 * levels, written ProfilePo.Organize at the top and Organize inside Identity, so a change to it
 * affects both. All nested types are Serializable, and nothing here validates or derives values;
 * every getter returns the stored reference.
 */
package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's profile (/v1/me/profile): account, names, contact data and identities.
 */
public class ProfilePo implements Serializable {
    private String account;
    private String name;
    /**
     * code is a String at this level and again in each Identity; this class does not relate the
     * two.
     */
    private String code;
    private String gender;
    private String mobile;
    private String email;
    private String accountPhotoUrl;
    /**
     * Birthday keeps the date as three Strings, so building a real date or checking ranges happens
     * outside.
     */
    private Birthday birthday;
    /**
     * organize and topOrganize share the Organize type but are distinct fields; either stays null
     * when the reply omits it.
     */
    private ProfilePo.Organize organize;
    private ProfilePo.Organize topOrganize;
    /**
     * Null when absent. Code that picks one identity, for example the one whose isDefault is true,
     * has to handle both null and an empty list.
     */
    private List<Identity> identities;

    /**
     * The three parts stay as text and no range check is made, so a month such as "13" is kept as
     * given.
     */
    public static class Birthday implements Serializable {
        private String birthYear;
        private String birthMonth;
        private String birthDay;

        public String getBirthYear() {
            return birthYear;
        }

        public void setBirthYear(String birthYear) {
            this.birthYear = birthYear;
        }

        public String getBirthMonth() {
            return birthMonth;
        }

        public void setBirthMonth(String birthMonth) {
            this.birthMonth = birthMonth;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }
    }

    /**
     * One identity of the user. Several may sit in identities, each with its own type,
     * organizations and status.
     */
    public static class Identity implements Serializable {
        private String code;
        private String userType;
        private String userTypeName;
        private IdentityType type;
        /**
         * Read by isDefault() and written by setDefault(); a field-based mapper uses the JSON key
         * "isDefault", not "default". This flag and defaultOptional both default to false when the
         * reply leaves them out.
         */
        private boolean isDefault;
        private boolean defaultOptional;
        /**
         * expireDate and status are kept as raw Strings; no date parsing or status check happens
         * here.
         */
        private String expireDate;
        private String status;
        private Organize organize;
        private Organize topOrganize;
        /**
         * Has a getter but no setter, so only a mapper that writes fields directly fills it;
         * otherwise it stays null.
         */
        private List<Organize> topOrganizes;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public void setUserTypeName(String userTypeName) {
            this.userTypeName = userTypeName;
        }

        public IdentityType getType() {
            return type;
        }

        public void setType(IdentityType type) {
            this.type = type;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public boolean isDefaultOptional() {
            return defaultOptional;
        }

        public void setDefaultOptional(boolean defaultOptional) {
            this.defaultOptional = defaultOptional;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Organize getOrganize() {
            return organize;
        }

        public void setOrganize(Organize organize) {
            this.organize = organize;
        }

        public Organize getTopOrganize() {
            return topOrganize;
        }

        public void setTopOrganize(Organize topOrganize) {
            this.topOrganize = topOrganize;
        }

        public List<Organize> getTopOrganizes() {
            return topOrganizes;
        }
    }

    /**
     * An id/name pair for the kind of identity, separate from the userType and userTypeName
     * Strings, which this class does not tie to it.
     */
    public static class IdentityType implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The shared id/name holder behind every organization reference in this file, at both the
     * profile and the identity level.
     */
    public static class Organize implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountPhotoUrl() {
        return accountPhotoUrl;
    }

    public void setAccountPhotoUrl(String accountPhotoUrl) {
        this.accountPhotoUrl = accountPhotoUrl;
    }

    public Birthday getBirthday() {
        return birthday;
    }

    public void setBirthday(Birthday birthday) {
        this.birthday = birthday;
    }

    public ProfilePo.Organize getOrganize() {
        return organize;
    }

    public void setOrganize(ProfilePo.Organize organize) {
        this.organize = organize;
    }

    public ProfilePo.Organize getTopOrganize() {
        return topOrganize;
    }

    public void setTopOrganize(ProfilePo.Organize topOrganize) {
        this.topOrganize = topOrganize;
    }

    public List<Identity> getIdentities() {
        return identities;
    }

    public void setIdentities(List<Identity> identities) {
        this.identities = identities;
    }
}
