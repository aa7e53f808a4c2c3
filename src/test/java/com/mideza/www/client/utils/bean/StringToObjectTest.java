/*
 * Tests of StringToObject, which turns server JSON text into the bean classes. Each test feeds
 * hand-written JSON and checks two things: which nesting a parser reads, and what it returns when
 * parts are missing. Missing parts can give null lists, empty lists, zero counts, blank objects or
 * a NullPointerException. Article lists sit under data.page, while the other lists sit straight
 * under data.
 */
package com.mideza.www.client.utils.bean;

import org.junit.Test;

import static org.junit.Assert.*;

public class StringToObjectTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own parser.
     */
    private final StringToObject toObj = new StringToObject();
    /**
     * The four paging keys; totalCount is 5 so that assertions can tell it apart from a missing
     * key, which gives 0.
     */
    private static final String PAGING = "\"totalPage\":3,\"currentPage\":1,\"pageSize\":2,\"totalCount\":5";

    private static String j(String s) {
        // Turns every single quote into a double quote, so JSON can be written inside Java
        // strings; test text cannot contain a literal apostrophe.
        return s.replace('\'', '"');
    }

    @Test
    public void pagedLists() {
        // createDate is epoch milliseconds and comes back as a Long; type comes back as an int.
        ArticlesDb articles = toObj.Articlelist(j("{'data':{'page':{" + PAGING + ",'list':[{'id':'7','title':'t','type':2,'createDate':1500000000000}]}}}"));
        assertEquals(5, articles.getTotalCount());
        assertEquals("7", articles.getList().get(0).getId());
        assertEquals(2, articles.getList().get(0).getType());
        assertEquals(Long.valueOf(1500000000000L), articles.getList().get(0).getCreateDate());
        // articles want data.page: a list straight under data is not read
        assertNull(toObj.Articlelist(j("{'data':{" + PAGING + ",'list':[{'id':'7'}]}}")).getList());
        // missing paging keys give zeros, the list is still read
        ArticlesDb noPaging = toObj.Articlelist(j("{'data':{'page':{'list':[{'id':'8'}]}}}"));
        assertEquals(0, noPaging.getTotalCount());
        assertEquals("8", noPaging.getList().get(0).getId());
        // no data: an empty result, not null
        ArticlesDb empty = toObj.Articlelist(j("{'success':false}"));
        assertEquals(0, empty.getTotalCount());
        assertNull(empty.getList());

        // the other lists sit straight under data, items with their nested parts
        XinFangDb xf = toObj.Xinfang(j("{'data':{" + PAGING + ",'list':[{'content':'c','auditFlag':'0','users':{'name':'u'},"
                + "'xinfangType':{'id':'1','name':'n'},'picList':[{'type':'image','imageUrl':'/a/1.png'}]}]}}"));
        // The nested users, xinfangType and picList objects are mapped into their own beans.
        XinFang item = xf.getList().get(0);
        assertEquals("u", item.getUsers().getName());
        assertEquals("n", item.getXinfangType().getName());
        assertEquals("/a/1.png", item.getPicList().get(0).getImageUrl());
        // Each meeting item has a read flag next to a nested meeting object.
        MeetingDbs meetings = toObj.meeting(j("{'data':{" + PAGING + ",'list':[{'read':true,'meeting':{'title':'m','updateDate':5}}]}}"));
        assertTrue(meetings.getList().get(0).getRead());
        assertEquals(Long.valueOf(5), meetings.getList().get(0).getMeeting().getUpdateDate());
        // An empty list in the JSON gives an empty list, while a list that is missing altogether,
        // as in the kaohe call below, gives null.
        assertEquals(0, toObj.meeting(j("{'data':{" + PAGING + ",'list':[]}}")).getList().size());
        assertNull(toObj.kaohe("{}").getList());
        // ... and there a missing paging key is an error
        try {
            // Only a NullPointerException passes; another exception fails the test, and a call
            // that returns normally reaches fail().
            toObj.Xinfang(j("{'data':{'list':[]}}"));
            fail();
        } catch (NullPointerException expected) {
        }

        // xinfangcate reads an array straight under data and returns an empty list, not null, when
        // data is missing.
        assertEquals("n", toObj.xinfangcate(j("{'data':[{'id':'1','name':'n'}]}")).get(0).getName());
        assertTrue(toObj.xinfangcate("{}").isEmpty());
    }

    @Test
    public void articleWithPictures() {
        // Article fields come from data.article and the pictures from data.picList next to it, in
        // their original order.
        Articles a = toObj.Article(j("{'data':{'article':{'id':'3','content':'c','jq_price':'10'},'picList':[{'imageUrl':'/a/1.png'},{'imageUrl':'/a/2.png'}]}}"));
        assertEquals("c", a.getContent());
        assertEquals("10", a.getJq_price());
        assertEquals(2, a.getPicList().size());
        assertEquals("/a/2.png", a.getPicList().get(1).getImageUrl());
        // pictures without an article still come on a blank article
        Articles onlyPics = toObj.Article(j("{'data':{'picList':[{'imageUrl':'/a/1.png'}]}}"));
        assertNull(onlyPics.getId());
        assertEquals(1, onlyPics.getPicList().size());
        // An article without picList keeps a null list.
        assertNull(toObj.Article(j("{'data':{'article':{'id':'3'}}}")).getPicList());
    }

    @Test
    public void userWithDepartments() {
        // The user comes from data.user with its nested contact; departments come from
        // data.departments next to it.
        User u = toObj.Users(j("{'data':{'user':{'id':'9','score':12,'userType':'member','contact':{'post':'p','level':'B','show':true}},"
                + "'departments':[{'id':'01','name':'d'}]}}"));
        assertEquals("9", u.getId());
        // score is a boxed Integer, so it is compared with Integer.valueOf.
        assertEquals(Integer.valueOf(12), u.getScore());
        assertTrue(u.getContact().getShow());
        assertEquals("B", u.getContact().getLevel());
        assertEquals("d", u.getDepartments().get(0).getName());
        // without departments the list is empty, without user they sit on a blank user
        assertTrue(toObj.Users(j("{'data':{'user':{'id':'9'}}}")).getDepartments().isEmpty());
        User blank = toObj.Users(j("{'data':{'departments':[{'id':'01'}]}}"));
        assertNull(blank.getId());
        assertEquals("01", blank.getDepartments().get(0).getId());
        // With no data at all, departments stay null, unlike the empty list given when data.user
        // is present.
        assertNull(toObj.Users("{}").getDepartments());
    }

    @Test
    public void departmentTree() {
        // The contacts and child departments are read from the keys contactList2 and
        // departmentList2, but they come back through getContactList and getDepartmentList.
        DepartmentListDbs d = toObj.department(j("{'data':{'department':{'id':'01','name':'root','createDate':1,"
                + "'contactList2':[{'id':'c1','name':'a','level':'c','reg':false,'email':''}],"
                + "'departmentList2':[{'id':'02','name':'sub','zcrs':1,'zrs':3}]}}}"));
        assertEquals("root", d.getName());
        assertEquals("a", d.getContactList().get(0).getName());
        assertFalse(d.getContactList().get(0).getReg());
        assertEquals("c", d.getContactList().get(0).getLevel());
        assertEquals("02", d.getDepartmentList().get(0).getId());
        assertEquals(3, d.getDepartmentList().get(0).getZrs());
        // a department without contacts or children (and without dates) keeps those lists null
        DepartmentListDbs leaf = toObj.department(j("{'data':{'department':{'id':'03','name':'leaf'}}}"));
        assertEquals("leaf", leaf.getName());
        assertNull(leaf.getContactList());
        assertNull(leaf.getDepartmentList());
        // Missing data gives a blank department, not null.
        assertNull(toObj.department("{}").getName());

        ParentDepartmentDbs parents = toObj.parentdepartment(j("{'data':{'parentDepartments':[{'id':'0','name':'top'},{'id':'01','name':'root'}]}}"));
        // Parent departments keep the order of the JSON array.
        assertEquals("0", parents.getParentDepartments().get(0).getId());
        assertEquals("root", parents.getParentDepartments().get(1).getName());
        // An empty data object leaves the parent list null.
        assertNull(toObj.parentdepartment(j("{'data':{}}")).getParentDepartments());
    }
}
