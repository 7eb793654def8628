/*
 * Represents a user as parsed from JSON, together with the organizations and students attached to
 * that user. The default organization and default student are not read from JSON directly.
 * setDefaultOrganization and setDefaultStudent resolve them by scanning their lists for the
 * default organization id, and loadData runs the id change and both lookups in the order they
 * depend on. Users can be built from a login pair, from another User, from a few known fields, or
 * from a JSONObject, either fully through Gson or partly by key. Equality and hashing use the id
 * alone, and parceling is handed to QuickSetParcelableUtil.
 */
package com.jalvodor.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodor.active.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable {
    @SerializedName("id")
    private int m_nId;
    @SerializedName("username")
    private String m_strUserName;
    @SerializedName("city")
    protected int m_nCity;
    @SerializedName("email")
    private String m_strEmail;
    @SerializedName("isAdmin")
    private int m_nIsAdmin;
    @SerializedName("is_active")
    private int m_nIsAcitve;
    @SerializedName("face")
    private String m_strFace;
    @SerializedName("location")
    protected String m_strLocation;
    @SerializedName("mobile")
    private String m_strPhoneNumber;
    @SerializedName("py")
    private String m_strPinYin;
    @SerializedName("sex")
    private int m_nSex;
    @SerializedName("following")
    private int m_nFollowingCount;
    @SerializedName("follower")
    private int m_nFollowerCount;
    /**
     * Gson fills this from the org_list array, building each element as an Organization; it stays
     * null when the key is absent.
     */
    @SerializedName("org_list")
    private List<Organization> m_ListOrganizations;
    @SerializedName("usertype")
    protected String m_strUserType;
    @SerializedName("is_init")
    private int m_nInited;

    @SerializedName("miniNum")
    protected int m_nWeiboCount;

    @SerializedName("default_org")
    private int m_nDefaultOrgId;
    /**
     * Has no JSON key and is filled by setDefaultOrganization or the constructors that copy it.
     * When setDefaultOrganization sets it, it refers to an element of the organization list
     * itself, not a copy.
     */
    private Organization m_DefaultOrg;
    @SerializedName("growup_isonoff")
    protected int m_nGrowupIsonoff;

    @SerializedName("truename")
    private String m_strTrueName;

    @SerializedName("mood")
    protected String m_strMood;
    @SerializedName("colab")
    protected int m_nColabCount;
    @SerializedName("fav")
    protected int m_nFavCount;
    @SerializedName("category")
    private List<WeiboCategory> m_ListCategorys;

    @SerializedName("is_follow")
    protected String m_strIsFollowed;

    public static final String FOLLOWED = "havefollow";
    public static final String UNFOLLOWED = "unfollow";
    public static final String EACH_FOLLOWED = "eachfollow";

    @SerializedName("province")
    protected int m_nProvince;

    @SerializedName("birthday")
    protected int m_nBirthday;

    @SerializedName("studentids")
    private List<Student> m_ListStudents;

    /**
     * Holds a Student object, chosen by setDefaultStudent as the entry of m_ListStudents whose
     * organization id equals m_nDefaultOrgId.
     */
    private Student m_strDefaultStudent;

    @SerializedName("password")
    private String m_strPassword;
    /**
     * Not annotated, so Gson reads and writes it under its field name. The login constructor sets
     * it from the password; otherwise only setMd5Pwd changes it.
     */
    private String m_strMd5Pwd;

    @SerializedName("accountcode")
    protected String m_strAccountCode;
    @SerializedName("usercode")
    protected String m_strUserCode;

    public String getMd5Pwd() {
        return m_strMd5Pwd;
    }

    public void setMd5Pwd(String md5Pwd) {
        m_strMd5Pwd = md5Pwd;
    }

    public User() {

    }

    /**
     * Copies another User field by field. The lists and the default organization and student are
     * assigned by reference, so later changes to the source's organization list also show in this
     * copy. The md5 password, user code, account code and follow status are not copied and stay
     * null.
     */
    public User(User user) {
        this.m_nId = user.getId();
        this.m_strUserName = user.getUserName();
        this.m_nCity = user.getCity();
        this.m_nDefaultOrgId = user.getDefaultOrgId();
        this.m_strDefaultStudent = user.getDefaultStudent();
        this.m_strEmail = user.getEmail();
        this.m_strFace = user.getFace();
        this.m_nFollowerCount = user.getFollowerCount();
        this.m_nFollowingCount = user.getFollowingCount();
        this.m_nInited = user.getInited();
        this.m_nIsAcitve = user.getIsAcitve();
        this.m_nIsAdmin = user.getIsAdmin();
        this.m_strLocation = user.getLocation();
        this.m_ListOrganizations = user.getOrganizations();
        this.m_ListCategorys = user.getCategorys();
        this.m_ListStudents = user.getStudents();
        this.m_strPhoneNumber = user.getPhoneNumber();
        this.m_strPassword = user.getPassword();
        this.m_strPinYin = user.getPinYin();
        this.m_nWeiboCount = user.getWeiboCount();
        this.m_nProvince = user.getProvince();
        this.m_nSex = user.getSex();
        this.m_strTrueName = user.getTrueName();
        this.m_strMood = user.getMood();
        this.m_nBirthday = user.getBirthday();
        this.m_nColabCount = user.getColabCount();
        this.m_nFavCount = user.getFavCount();
        this.m_strUserType = user.getUserType();
        this.m_DefaultOrg = user.getDefaultOrganization();
        this.m_strDefaultStudent = user.getDefaultStudent();
        this.m_nGrowupIsonoff = user.getGrowup_isonoff();

    }

    /**
     * Sets only the phone number, the password and the result of StringUtil.toMD5String on that
     * password; every other field stays 0 or null, the id included.
     */
    public User(String phoneNumber, String password) {
        m_strPhoneNumber = phoneNumber;
        m_strPassword = password;
        m_strMd5Pwd = StringUtil.toMD5String(m_strPassword);
    }

    /**
     * Sets only id, name and face. The lists stay null, so getOrganizationByOrgID returns null and
     * both default lookups do nothing.
     */
    public User(int uid, String uname, String uFace) {
        this.m_nId = uid;
        this.m_strUserName = uname;
        this.m_strFace = uFace;
    }

    public User(JSONObject userJson, boolean isDetailNeed) throws JSONException {
        // With details, Gson parses the whole object into a temporary User and its fields are
        // copied across. serializeNulls affects only output, and keys absent from the JSON leave
        // ints at 0 and objects null.
        if(isDetailNeed) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            User user = gson.fromJson(userJson.toString(), User.class);
            // Resolves the default organization on the temporary user before m_DefaultOrg is
            // copied from it below; without this call that copy would be null.
            user.setDefaultOrganization();
            m_nId = user.getId();
            m_strUserName = user.getUserName();
            m_nCity = user.getCity();
            m_nDefaultOrgId = user.getDefaultOrgId();
            m_strEmail = user.getEmail();
            m_strFace = user.getFace();
            m_nFollowerCount = user.getFollowerCount();
            m_nFollowingCount = user.getFollowingCount();
            m_nInited = user.getInited();
            m_nIsAcitve = user.getIsAcitve();
            m_nIsAdmin = user.getIsAdmin();
            m_strLocation = user.getLocation();
            m_ListOrganizations = user.getOrganizations();
            m_ListCategorys = user.getCategorys();
            m_ListStudents = user.getStudents();
            // Likewise resolves the default student on the temporary user, and must stay before
            // m_strDefaultStudent is copied further down.
            user.setDefaultStudent();
            m_strPhoneNumber = user.getPhoneNumber();
            m_strPassword = user.getPassword();
            m_strPinYin = user.getPinYin();
            m_nWeiboCount = user.getWeiboCount();
            m_nProvince = user.getProvince();
            m_nSex = user.getSex();
            m_strTrueName = user.getTrueName();
            m_strMood = user.getMood();
            m_nBirthday = user.getBirthday();
            m_nFavCount = user.getFavCount();
            m_nColabCount = user.getColabCount();
            m_strUserType = user.getUserType();
            m_DefaultOrg = user.getDefaultOrganization();
            m_strDefaultStudent = user.getDefaultStudent();
            m_nGrowupIsonoff = user.getGrowup_isonoff();
            m_strUserCode = user.getUsercode();
            m_strAccountCode = user.getAccountcode();
            m_strIsFollowed = user.getIsFollowed();
        }else{
            // Without details only id, username and face are read; getInt and getString throw
            // JSONException if any of these keys is missing, and the exception leaves the
            // constructor.
            m_nId = userJson.getInt("id");
            m_strUserName  = userJson.getString("username");
            m_strFace =  userJson.getString("face");
            // growup_isonoff is optional here; without it the field keeps 0.
            if(userJson.has("growup_isonoff")){
                m_nGrowupIsonoff =  userJson.getInt("growup_isonoff");
            }

        }

    }

    /**
     * Only ids matter, so two users made by the login constructor, both with id 0, count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof User)) {
            return false;
        }
        User u = (User) o;
        return u.m_nId == this.m_nId;
    }

    /**
     * Uses the id as the hash, which matches equals.
     */
    @Override
    public int hashCode() {
        return m_nId;
    }

    public int getId() {
        return m_nId;
    }

    public void setId(int id) {
        m_nId = id;
    }

    public int getSex() {
        return m_nSex;
    }

    public void setSex(int sex) {
        m_nSex = sex;
    }

    public String getEmail() {
        return m_strEmail;
    }

    public void setEmail(String email) {
        m_strEmail = email;
    }

    public int getIsAdmin() {
        return m_nIsAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        m_nIsAdmin = isAdmin;
    }

    public int getFollowingCount() {
        return m_nFollowingCount;
    }

    public void setFollowingCount(int followingCount) {
        m_nFollowingCount = followingCount;
    }

    public int getFollowerCount() {
        return m_nFollowerCount;
    }

    public int getWeiboCount() {
        return m_nWeiboCount;
    }

    public void setWeiboCount(int weiboCount) {
        m_nWeiboCount = weiboCount;
    }

    public void setFollowerCount(int followerCount) {
        m_nFollowerCount = followerCount;
    }

    public int getIsAcitve() {
        return m_nIsAcitve;
    }

    public void setIsAcitve(int isAcitve) {
        m_nIsAcitve = isAcitve;
    }

    public String getFace() {
        return m_strFace;
    }

    public void setFace(String face) {
        m_strFace = face;
    }

    public String getMood() {
        return m_strMood;
    }

    public void setMood(String mood) {
        m_strMood = mood;
    }

    public int getProvince() {
        return m_nProvince;
    }

    public void setProvince(int province) {
        m_nProvince = province;
    }

    public int getCity() {
        return m_nCity;
    }

    public void setCity(int city) {
        m_nCity = city;
    }

    public int getBirthday() {
        return m_nBirthday;
    }

    public void setBirthday(int birthday) {
        m_nBirthday = birthday;
    }

    public String getLocation() {
        return m_strLocation;
    }

    public void setLocation(String location) {
        m_strLocation = location;
    }

    public String getUserName() {
        return m_strUserName;
    }

    public void setUserName(String userName) {
        m_strUserName = userName;
    }

    public String getPhoneNumber() {
        return m_strPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        m_strPhoneNumber = phoneNumber;
    }

    public String getPassword() {
        return m_strPassword;
    }

    public void setPassword(String password) {
        m_strPassword = password;
    }

    public int getDefaultOrgId() {
        return m_nDefaultOrgId;
    }

    public void setDefaultOrgId(int defaultOrgId) {
        m_nDefaultOrgId = defaultOrgId;
    }

    public void setOrganizations(List<Organization> organizations) {
        m_ListOrganizations = organizations;
    }

    public List<Organization> getOrganizations() {
        return this.m_ListOrganizations;
    }

    /**
     * Scans the list and returns the first organization whose id matches. An orgID of 0, a null
     * list or an empty list returns null at once. For example, with organizations of ids 3 and 8,
     * asking for 8 returns the second and asking for 5 returns null.
     */
    public Organization getOrganizationByOrgID(int orgID){
        if(m_ListOrganizations==null||m_ListOrganizations.size()==0||orgID==0){
            return null;
        }
        for (Organization organization :m_ListOrganizations){
            if(organization.getId()==orgID){
               return organization;
            }
        }
        return null;

    }

    public String getTrueName() {
        return m_strTrueName;
    }

    public void setTrueName(String trueName) {
        m_strTrueName = trueName;
    }

    public String getPinYin() {
        return m_strPinYin;
    }

    public void setPinYin(String pinYin) {
        m_strPinYin = pinYin;
    }

    public int getInited() {
        return m_nInited;
    }

    public void setInited(int inited) {
        m_nInited = inited;
    }

    public int getFavCount() {
        return m_nFavCount;
    }

    public void setFavCount(int favCount) {
        m_nFavCount = favCount;
    }

    public int getColabCount() {
        return m_nColabCount;
    }

    public void setColabCount(int colabCount) {
        m_nColabCount = colabCount;
    }

    public String getUserType() {
        return m_strUserType;
    }

    public void setUserType(String userType) {
        m_strUserType = userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);

    }

    /**
     * Rebuilding goes through the same helper as writeToParcel, given User.class.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            User user = QuickSetParcelableUtil.read(source, User.class);
            return user;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public List<WeiboCategory> getCategorys() {
        return m_ListCategorys;
    }

    public void setCategorys(List<WeiboCategory> categorys) {
        m_ListCategorys = categorys;
    }

    public String getIsFollowed() {
        return m_strIsFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        m_strIsFollowed = isFollowed;
    }


    /**
     * Serializes every non-static, non-transient field, so unannotated ones such as m_DefaultOrg,
     * m_strDefaultStudent and m_strMd5Pwd appear under their field names. serializeNulls writes
     * null fields as JSON null instead of dropping them.
     */
    public String toJsonString() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(this);
    }

    /**
     * The loop has no break, so if several organizations share the default id the last one wins.
     * With a default id of 0, a null list or no match, m_DefaultOrg keeps whatever it held before
     * and is not cleared. For example, default id 8 with list ids 3 and 8 selects the second
     * entry.
     */
    public void setDefaultOrganization(){
        if(m_nDefaultOrgId != 0 && m_ListOrganizations != null) {
            for(Organization org : m_ListOrganizations) {
                if(org.getId() == m_nDefaultOrgId) {
                    m_DefaultOrg = org;
                }
            }
        }
    }
    public Organization getDefaultOrganization(){
        return m_DefaultOrg;
    }

    public String changeDefaultOrg() {
        return "";
    }

    public List<Student> getStudents() {
        return m_ListStudents;
    }

    public void setStudents(List<Student> mStudents) {
        this.m_ListStudents = mStudents;
    }

    public Student getDefaultStudent() {
        return m_strDefaultStudent;
    }

    /**
     * Matches on each student's organization id, not its student id: with default id 8 and
     * students whose organization ids are 3 and 8, the second becomes the default. The last match
     * wins and a miss keeps the previous value, as in setDefaultOrganization.
     */
    public void setDefaultStudent() {
        if(m_nDefaultOrgId != 0 && m_ListStudents!= null) {
            for(Student student : m_ListStudents) {
                if(student.getOrgId() == m_nDefaultOrgId) {
                    m_strDefaultStudent = student;
                }
            }
        }
    }
    /**
     * The id must be set first because both lookups read m_nDefaultOrgId. Passing 0 stores 0 but
     * leaves both defaults as they were.
     */
    public void loadData(int defaultOrgId){
        setDefaultOrgId(defaultOrgId);
        setDefaultOrganization();
        setDefaultStudent();

    }

    public int getGrowup_isonoff() {
        return m_nGrowupIsonoff;
    }

    public void setGrowup_isonoff(int growup_isonoff) {
        this.m_nGrowupIsonoff = growup_isonoff;
    }

    public String getUsercode() {
        return m_strUserCode;
    }

    public void setUsercode(String usercode) {
        m_strUserCode = usercode;
    }

    public String getAccountcode() {
        return m_strAccountCode;
    }

    public void setAccountcode(String accountcode) {
        m_strAccountCode = accountcode;
    }
}
