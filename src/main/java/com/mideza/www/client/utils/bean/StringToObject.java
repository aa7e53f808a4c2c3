/*
 * Turns JSON response bodies from the server into bean objects with fastjson. Most methods expect
 * an envelope whose "data" key holds either paging numbers plus a "list" array, or nested objects.
 * They fill a freshly created bean and return it with default fields when "data" is absent.
 * Articlelist reads its paging from a nested "page" object, and xinfangcate expects "data" to be
 * an array. The three ListFormat methods parse a top-level array with no envelope, and
 * processObjToNull edits a JSONObject in place.
 */
package com.mideza.www.client.utils.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mideza.www.client.utils.BeanGl.BaoLiaoObject;
import com.mideza.www.client.utils.BeanGl.DzbdObject;
import com.mideza.www.client.utils.BeanGl.ServerObject;

import java.util.ArrayList;
import java.util.Iterator;

//
// 把接口得到的json字符串转成实体类
//

public class StringToObject {
    //文章列表转换
    public ArticlesDb Articlelist(String datas){

        // The bean is created before parsing. A body without data, or data without page, still
        // yields a non-null ArticlesDb with no list set.
        ArticlesDb articlesDb = new ArticlesDb();
        // Malformed text makes parseObject throw, and nothing in this method catches it, so the
        // exception reaches the caller.
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject = objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")){
            // Unlike the other list methods, the paging numbers and the list sit one level deeper
            // here, under data.page.
            JSONObject jsonObject1 = jsonObject.getJSONObject("page");
            if (jsonObject1!=null && !jsonObject1.toString().equals("")){

                // If any of the four reads or sets throws, the catch resets all four to 0,
                // including values already set. For example, totalPage 5 followed by a currentPage
                // that throws on conversion ends as 0, 0, 0, 0.
                try {
                    articlesDb.setTotalPage(jsonObject1.getInteger("totalPage"));
                    articlesDb.setCurrentPage(jsonObject1.getInteger("currentPage"));
                    articlesDb.setPageSize(jsonObject1.getInteger("pageSize"));
                    articlesDb.setTotalCount(jsonObject1.getInteger("totalCount"));
                }catch (Exception e){
                    articlesDb.setTotalPage(0);
                    articlesDb.setCurrentPage(0);
                    articlesDb.setPageSize(0);
                    articlesDb.setTotalCount(0);
                }

                // The list is read even when the paging numbers fell back to 0. It is serialized
                // back to a string and parsed again into typed Articles.
                JSONArray jsonArray = jsonObject1.getJSONArray("list");
                if (jsonArray != null && !jsonArray.toString().equals("")) {
                    ArrayList<Articles> list = (ArrayList<Articles>) JSON.parseArray(jsonArray.toString(), Articles.class);
                    articlesDb.setList(list);
                }
            }
        }
        System.out.println(articlesDb);
        return articlesDb;
    }
    //学习列表转换
    public StudysList Studylist(String datas){
        StudysList studysList = new StudysList();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            // Paging values are read directly from data with no catch. A value that cannot convert
            // throws out of the method, and no StudysList is returned, unlike Articlelist.
            studysList.setTotalPage(jsonObject.getInteger("totalPage"));
            studysList.setCurrentPage(jsonObject.getInteger("currentPage"));
            studysList.setPageSize(jsonObject.getInteger("pageSize"));
            studysList.setTotalCount(jsonObject.getInteger("totalCount"));
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                ArrayList<Studys> list = (ArrayList<Studys>) JSON.parseArray(jsonArray.toString(), Studys.class);
                studysList.setList(list);
            }
        }
        return studysList;
    }
    //文章详情转换
    public Articles Article(String datas){
        // Starts from an empty Articles, so pictures can still be attached when data has a picList
        // but no article.
        Articles articles = new Articles();
        ArrayList<PicList> picList = new ArrayList<>();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            JSONObject obj = jsonObject.getJSONObject("article");
            JSONArray picLists = jsonObject.getJSONArray("picList");
            if (obj != null && !obj.toString().equals("")) {
                // Replaces the placeholder, so the bean's fields come only from data.article.
                articles = JSON.parseObject(obj.toString(), Articles.class);
            }
            if (picLists != null && !picLists.toString().equals("")) {
                // picList sits beside article under data, not inside it, so it is set onto the
                // bean after the article is parsed.
                picList = (ArrayList<PicList>) JSON.parseArray(picLists.toString(), PicList.class);
                articles.setPicList(picList);
            }
        }
        return articles;
    }
    //用户信息转换
    public User Users(String datas){
        User user = new User();
        JSONObject objs= JSON.parseObject(datas);
        // Departments default to an empty list. Whenever data is present, the user gets a non-null
        // departments list even if the key is missing.
        ArrayList<UserDepartments> userDepartments = new ArrayList<UserDepartments>();
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            JSONArray userDepartmentsJSON = jsonObject.getJSONArray("departments");
            if (userDepartmentsJSON != null && !userDepartmentsJSON.toString().equals("")) {
                userDepartments = (ArrayList<UserDepartments>) JSON.parseArray(userDepartmentsJSON.toString(), UserDepartments.class);
            }
            JSONObject userInfo = jsonObject.getJSONObject("user");
            if (userInfo != null && !userInfo.toString().equals("")) {
                user = JSON.parseObject(userInfo.toString(), User.class);

            }
            // Runs after the user is parsed, so the departments survive the placeholder being
            // replaced. Any departments field bound from data.user is overwritten here by
            // data.departments.
            user.setDepartments(userDepartments);
        }
        return user;
    }
    //信访列表转换
    public XinFangDb Xinfang(String datas){
        XinFangDb xinFangDb = new XinFangDb();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            // Same layout as Studylist: paging numbers and the list sit directly under data.
            xinFangDb.setTotalPage(jsonObject.getInteger("totalPage"));
            xinFangDb.setCurrentPage(jsonObject.getInteger("currentPage"));
            xinFangDb.setPageSize(jsonObject.getInteger("pageSize"));
            xinFangDb.setTotalCount(jsonObject.getInteger("totalCount"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                ArrayList<XinFang> list = (ArrayList<XinFang>) JSON.parseArray(jsonArray.toString(), XinFang.class);
                xinFangDb.setList(list);
            }
        }
        return xinFangDb;
    }
    //满意度列表转换
    public ManYiDu Manyidu(String datas){
        ManYiDu manYiDu = new ManYiDu();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            manYiDu.setTotalPage(jsonObject.getInteger("totalPage"));
            manYiDu.setCurrentPage(jsonObject.getInteger("currentPage"));
            manYiDu.setPageSize(jsonObject.getInteger("pageSize"));
            manYiDu.setTotalCount(jsonObject.getInteger("totalCount"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                // The items use the nested ManYiDu.ManYiDuDetails type, held by the same ManYiDu
                // object that carries the paging.
                ArrayList<ManYiDu.ManYiDuDetails> list = (ArrayList<ManYiDu.ManYiDuDetails>) JSON.parseArray(jsonArray.toString(), ManYiDu.ManYiDuDetails.class);
                manYiDu.setList(list);
            }
        }
        return manYiDu;
    }
    //组织详情转换
    public DepartmentListDbs department(String datas){
        // Reads data.department field by field instead of binding it whole. Only id, the two
        // dates, the flags, the name and the two child arrays are copied.
        DepartmentListDbs departmentListDbs = new DepartmentListDbs();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            JSONObject departmentJSON = jsonObject.getJSONObject("department");
            if (departmentJSON!=null && !departmentJSON.toString().equals("")) {
                departmentListDbs.setId(departmentJSON.getString("id"));
                departmentListDbs.setCreateDate(departmentJSON.getLong("createDate"));
                departmentListDbs.setUpdateDate(departmentJSON.getLong("updateDate"));
                departmentListDbs.setDeleteFlag(departmentJSON.getString("deleteFlag"));
                // auditFlag is cast rather than converted, so a non-string value such as a number
                // throws ClassCastException. The other text fields use getString, which converts.
                departmentListDbs.setAuditFlag((String) departmentJSON.get("auditFlag"));
                departmentListDbs.setName(departmentJSON.getString("name"));
                // The JSON keys are contactList2 and departmentList2, while the setters are
                // setContactList and setDepartmentList.
                JSONArray contactListJSON = departmentJSON.getJSONArray("contactList2");
                if (contactListJSON != null && !contactListJSON.toString().equals("")) {
                    ArrayList<DepartmentListDbs.contactList2> contactList2Array = (ArrayList<DepartmentListDbs.contactList2>) JSON.parseArray(contactListJSON.toString(), DepartmentListDbs.contactList2.class);
                    departmentListDbs.setContactList(contactList2Array);
                }
                JSONArray departmentListJSON = departmentJSON.getJSONArray("departmentList2");
                if (departmentListJSON != null && !departmentListJSON.toString().equals("")) {
                    ArrayList<DepartmentListDbs.departmentList2> departmentList2Array = (ArrayList<DepartmentListDbs.departmentList2>) JSON.parseArray(departmentListJSON.toString(), DepartmentListDbs.departmentList2.class);
                    departmentListDbs.setDepartmentList(departmentList2Array);
                }
            }
        }
        return departmentListDbs;
    }
    //会议列表转换
    public MeetingDbs meeting(String datas){
        MeetingDbs meetingDbs = new MeetingDbs();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            // Same paging-plus-list layout as Xinfang. A missing paging key makes getInteger
            // return null, which is passed straight to the setter.
            meetingDbs.setTotalPage(jsonObject.getInteger("totalPage"));
            meetingDbs.setCurrentPage(jsonObject.getInteger("currentPage"));
            meetingDbs.setPageSize(jsonObject.getInteger("pageSize"));
            meetingDbs.setTotalCount(jsonObject.getInteger("totalCount"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                ArrayList<MeetingDbs.meetinglist> list = (ArrayList<MeetingDbs.meetinglist>) JSON.parseArray(jsonArray.toString(), MeetingDbs.meetinglist.class);
                meetingDbs.setList(list);
            }
        }
        return meetingDbs;
    }
    //申报列表转换
    public ShenbaoDbs shenbao(String datas){
        ShenbaoDbs shenbaoDbs = new ShenbaoDbs();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            // Each list bean binds its elements to its own nested item class, here
            // ShenbaoDbs.shenbaolist, by matching field names.
            shenbaoDbs.setTotalPage(jsonObject.getInteger("totalPage"));
            shenbaoDbs.setCurrentPage(jsonObject.getInteger("currentPage"));
            shenbaoDbs.setPageSize(jsonObject.getInteger("pageSize"));
            shenbaoDbs.setTotalCount(jsonObject.getInteger("totalCount"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                ArrayList<ShenbaoDbs.shenbaolist> list = (ArrayList<ShenbaoDbs.shenbaolist>) JSON.parseArray(jsonArray.toString(), ShenbaoDbs.shenbaolist.class);
                shenbaoDbs.setList(list);
            }
        }
        return shenbaoDbs;
    }
    //信访分类
    public ArrayList<XinFangCate> xinfangcate(String datas){
        // Here data is read as an array, not an object. When it is absent, the method returns an
        // empty list, never null.
        JSONObject objs= JSON.parseObject(datas);
        ArrayList<XinFangCate> ar = new ArrayList<>();
        JSONArray jsonArray = objs.getJSONArray("data");
        if (jsonArray != null && !jsonArray.toString().equals("")) {
            ar = (ArrayList<XinFangCate>) JSON.parseArray(jsonArray.toString(), XinFangCate.class);
        }
        return ar;

    }
    //考核列表转换
    public KaoheDb kaohe(String datas){
        KaoheDb kaoheDb = new KaoheDb();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            // The four numbers are set before the list is read. A conversion error throws before
            // the list is parsed, and no bean is returned.
            kaoheDb.setTotalPage(jsonObject.getInteger("totalPage"));
            kaoheDb.setCurrentPage(jsonObject.getInteger("currentPage"));
            kaoheDb.setPageSize(jsonObject.getInteger("pageSize"));
            kaoheDb.setTotalCount(jsonObject.getInteger("totalCount"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                ArrayList<KaoheDb.kaohelist> list = (ArrayList<KaoheDb.kaohelist>) JSON.parseArray(jsonArray.toString(), KaoheDb.kaohelist.class);
                kaoheDb.setList(list);
            }
        }
        return kaoheDb;
    }


    //收藏列表转换
    public ShouCangDbs shoucanglist(String datas){
        ShouCangDbs shouCangDbs = new ShouCangDbs();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            // An absent list key leaves the bean's list unset, while the paging numbers are still
            // copied.
            shouCangDbs.setTotalPage(jsonObject.getInteger("totalPage"));

            shouCangDbs.setCurrentPage(jsonObject.getInteger("currentPage"));
            shouCangDbs.setPageSize(jsonObject.getInteger("pageSize"));
            shouCangDbs.setTotalCount(jsonObject.getInteger("totalCount"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                ArrayList<ShouCangDbs.shoucanglist> list = (ArrayList<ShouCangDbs.shoucanglist>) JSON.parseArray(jsonArray.toString(), ShouCangDbs.shoucanglist.class);
                shouCangDbs.setList(list);
            }
        }
        return shouCangDbs;
    }
    //点赞列表转换
    public DianzanDbs dianzanlist(String datas){
        DianzanDbs dianzanDbs = new DianzanDbs();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            // Items bind to DianzanDbs.dianzanlist. fastjson's binding ignores JSON fields that
            // have no matching property.
            dianzanDbs.setTotalPage(jsonObject.getInteger("totalPage"));
            dianzanDbs.setCurrentPage(jsonObject.getInteger("currentPage"));
            dianzanDbs.setPageSize(jsonObject.getInteger("pageSize"));
            dianzanDbs.setTotalCount(jsonObject.getInteger("totalCount"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                ArrayList<DianzanDbs.dianzanlist> list = (ArrayList<DianzanDbs.dianzanlist>) JSON.parseArray(jsonArray.toString(), DianzanDbs.dianzanlist.class);
                dianzanDbs.setList(list);
            }
        }
        return dianzanDbs;
    }
    //学习列表转换
    public LearnDbs learnlist(String datas){
        LearnDbs learnDbs = new LearnDbs();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            // Same layout as Studylist, but bound to LearnDbs and its learnlist items.
            learnDbs.setTotalPage(jsonObject.getInteger("totalPage"));
            learnDbs.setCurrentPage(jsonObject.getInteger("currentPage"));
            learnDbs.setPageSize(jsonObject.getInteger("pageSize"));
            learnDbs.setTotalCount(jsonObject.getInteger("totalCount"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                ArrayList<LearnDbs.learnlist> list = (ArrayList<LearnDbs.learnlist>) JSON.parseArray(jsonArray.toString(), LearnDbs.learnlist.class);
                learnDbs.setList(list);
            }
        }
        return learnDbs;
    }
    //评论列表转换
    public PinglunDbs  pinglunlist(String datas){
        PinglunDbs pinglunDbs = new PinglunDbs();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            // Items bind to PinglunDbs.pinglunlist. An empty JSON array still passes the check and
            // sets an empty list.
            pinglunDbs.setTotalPage(jsonObject.getInteger("totalPage"));
            pinglunDbs.setCurrentPage(jsonObject.getInteger("currentPage"));
            pinglunDbs.setPageSize(jsonObject.getInteger("pageSize"));
            pinglunDbs.setTotalCount(jsonObject.getInteger("totalCount"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray != null && !jsonArray.toString().equals("")) {
                ArrayList<PinglunDbs.pinglunlist> list = (ArrayList<PinglunDbs.pinglunlist>) JSON.parseArray(jsonArray.toString(), PinglunDbs.pinglunlist.class);
                pinglunDbs.setList(list);
            }
        }
        return pinglunDbs;
    }


    //上级组织列表转换
    public ParentDepartmentDbs parentdepartment(String datas){
        ParentDepartmentDbs parentDepartmentDbs = new ParentDepartmentDbs();
        JSONObject objs= JSON.parseObject(datas);
        JSONObject jsonObject =  objs.getJSONObject("data");
        if (jsonObject!=null && !jsonObject.toString().equals("")) {
            JSONArray parentDepartmentsJSON = jsonObject.getJSONArray("parentDepartments");
            // There is no paging here; only data.parentDepartments is read. Without that key,
            // setParentDepartments is never called.
            if (parentDepartmentsJSON!=null && !parentDepartmentsJSON.toString().equals("")) {
                ArrayList<ParentDepartmentDbs.ParentDepartment> list =(ArrayList<ParentDepartmentDbs.ParentDepartment>) JSON.parseArray(parentDepartmentsJSON.toString(), ParentDepartmentDbs.ParentDepartment.class);
                parentDepartmentDbs.setParentDepartments(list);
            }
        }
        return parentDepartmentDbs;
    }


    /**
     * 基本信息处理方法，将值为null的字段转成空字符串，Integer保持不变
     */
    public com.alibaba.fastjson.JSONObject processObjToNull(com.alibaba.fastjson.JSONObject jsonObject){
        // Walks the object's own keys and edits values in place, returning the same instance it
        // was given. Integer values are kept and null values become empty strings. Other types,
        // such as Long, Boolean, String or nested objects, are left as they are. Example:
        // {"a":null,"b":3,"c":"x"} becomes {"a":"","b":3,"c":"x"}.
        Iterator<String> it = jsonObject.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Object object1 = jsonObject.get(key);
            if (object1 instanceof Integer) {
                continue;
            } else if (object1 == null) {
                // put on a key that already exists replaces the value without adding a key, so the
                // running key iterator keeps working.
                jsonObject.put(key, "");
            } else if (object1 instanceof String && object1 == null) {
                jsonObject.getString(String.valueOf(it.next()));
                jsonObject.put(String.valueOf(it.next()), "---");
                jsonObject.getString(String.valueOf(it.next()));
            }
        }
        return jsonObject;

    }


    /**
     * 服务器列表处理方法
     */
    public ArrayList ServerListFormat(String datas){
        // The return type is a raw ArrayList, so callers must cast its elements to ServerObject.
        // The text is parsed once untyped, only to test for null, and then again typed. A null
        // first parse returns the empty list.
        ArrayList<ServerObject> serverList = new ArrayList<>();
        // A top-level JSON array is expected here, with no data envelope. Malformed text makes
        // parseArray throw.
        JSONArray jsonArray = JSON.parseArray(datas);
        if (jsonArray != null && !jsonArray.toString().equals("")) {
            serverList = (ArrayList<ServerObject>) JSON.parseArray(datas, ServerObject.class);
        }
        return serverList;
    }

    /**
     * 爆料列表处理方法
     */
    public ArrayList BaoliaoListFormat(String datas){
        // Same two-pass parse as ServerListFormat, typed as BaoLiaoObject. The untyped result
        // serves only as the null test.
        ArrayList<BaoLiaoObject> BaoList = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(datas);
        if (jsonArray != null && !jsonArray.toString().equals("")) {
            BaoList = (ArrayList<BaoLiaoObject>) JSON.parseArray(datas, BaoLiaoObject.class);
        }
        return BaoList;
    }

    /**
     * Dzbd列表处理方法
     */
    public ArrayList DzbdListFormat(String datas){
        // Starts empty, so a null first parse still returns a list rather than null.
        ArrayList<DzbdObject> dzbdList = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(datas);
        if (jsonArray != null && !jsonArray.toString().equals("")) {
            // Same two-pass parse, typed as DzbdObject.
            dzbdList = (ArrayList<DzbdObject>) JSON.parseArray(datas, DzbdObject.class);
        }
        return dzbdList;
    }

}
