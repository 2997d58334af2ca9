/*
 * Paged response whose mod holds one NoticeInfo. NoticeInfo has TotalNum, DataObj, CurrentPage and
 * TotalPageCount as Strings, plus a list of Items rows. Each Items row records one notice entry
 * for a company_no, with read and delete markers and their times. Callers read getMod(), then the
 * page fields, then getItems().
 */
package com.ixvotro.en.bean;

import java.io.Serializable;
import java.util.List;

/**
 * NoticeList, NoticeInfo and Items are all Serializable, so a filled list can be passed whole.
 */
public class NoticeList extends BaseBean implements Serializable {

    /**
     * This is null until setMod runs, so check it before reading the page fields.
     */
    private NoticeInfo mod;

    public NoticeInfo getMod() {
        return mod;
    }

    public void setMod(NoticeInfo mod) {
        this.mod = mod;
    }

    public static class NoticeInfo implements Serializable {
        /**
         * These field names start with a capital letter. The setters assign without this. only
         * because their parameters are lower case, so renaming a parameter to match its field
         * would make that setter do nothing.
         */
        private String TotalNum;
        /**
         * DataObj is kept as a plain String, and nothing here parses it.
         */
        private String DataObj;
        private String CurrentPage;
        private String TotalPageCount;
        /**
         * The field Items shares its name with the nested type Items. Java allows this because
         * field names and type names are looked up separately.
         */
        private List<Items> Items;

        public String getTotalNum() {
            return TotalNum;
        }

        public void setTotalNum(String totalNum) {
            TotalNum = totalNum;
        }

        public String getDataObj() {
            return DataObj;
        }

        public void setDataObj(String dataObj) {
            DataObj = dataObj;
        }

        public String getCurrentPage() {
            return CurrentPage;
        }

        public void setCurrentPage(String currentPage) {
            CurrentPage = currentPage;
        }

        public String getTotalPageCount() {
            return TotalPageCount;
        }

        public void setTotalPageCount(String totalPageCount) {
            TotalPageCount = totalPageCount;
        }

        /**
         * Returns the stored list itself, so it is null until setItems runs and edits made through
         * it change this NoticeInfo.
         */
        public List<Items> getItems() {
            return Items;
        }

        public void setItems(List<Items> items) {
            Items = items;
        }
    }

    public static class Items implements Serializable {
        private String notice_type;//消息类型
        /**
         * Operator is the only capitalized field in this row, and its setter relies on the same
         * case difference as the NoticeInfo setters.
         */
        private String Operator;
        private String company_no;
        private String delete_time;
        /**
         * id and notice_id are separate fields, and neither is derived from the other.
         */
        private String id;
        /**
         * iread and idelete are text markers paired with read_time and delete_time. The class sets
         * each of the four separately and never checks them against each other.
         */
        private String idelete;
        private String iread;
        private String notice_id;
        private String operator_time;
        private String read_time;
        private String release_time;
        private String title;

        public String getNotice_type() {
            return notice_type;
        }

        public void setNotice_type(String notice_type) {
            this.notice_type = notice_type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCompany_no() {
            return company_no;
        }

        public void setCompany_no(String company_no) {
            this.company_no = company_no;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public String getIread() {
            return iread;
        }

        public void setIread(String iread) {
            this.iread = iread;
        }

        public String getRead_time() {
            return read_time;
        }

        public void setRead_time(String read_time) {
            this.read_time = read_time;
        }

        public String getIdelete() {
            return idelete;
        }

        public void setIdelete(String idelete) {
            this.idelete = idelete;
        }

        public String getDelete_time() {
            return delete_time;
        }

        public void setDelete_time(String delete_time) {
            this.delete_time = delete_time;
        }

        public String getOperator() {
            return Operator;
        }

        public void setOperator(String operator) {
            Operator = operator;
        }

        public String getOperator_time() {
            return operator_time;
        }

        public void setOperator_time(String operator_time) {
            this.operator_time = operator_time;
        }
    }
}
