/*
 * A plain holder of text fields that the list screens fill from server replies and read back when
 * binding rows or building intents. Every field is a String that stays null until some screen sets
 * it. Each screen uses only its own few fields, so the same field can mean different things on
 * different lists.
 */
package belbevex.rpps.telipara.Utility;

/**
 * One item of any list the screens show: news, articles, students, polls, remarks, fees, marks and
 * the like. Each screen fills the fields it needs.
 */
public class PlainClass {
    /**
     * Uses differ by screen: class pickers put the class name in title, while the student list
     * puts it in classtitle and leaves title null.
     */
    private String fname, title, thumbnailUrl, id, description, section, timestamp, stream,
            rollno, classtitle, imgavail, dummycheck, lname, polltype, comment, studentaccess, rating,
            postid, pollans, option1, option2, option3, option4, guestaccess, facultyaccess,
            subjectname, paidamount, maxmarks, marksobtained, feename, extension, dueamount,
            discount, contactpersonname, contactno, charges, address, altcontactno, emailid,
            handledby, forwardedby;

    /**
     * The student list copies this into the fnme extra, not fname.
     */
    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    /**
     * Class pickers and polls both store their heading here.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * StudentNewDashboard stores a full picture URL built from the student id here, and passes it
     * on as the image extra.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * On the student list and the class pickers this holds the class id, not the id of a student
     * or article.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Filled by the class pickers and the student list and passed on under the section extra.
     */
    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * PollingAdapter shows this in the row's time view without any formatting.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Class pickers and the student list both fill this, and both pass it on as the stream extra.
     */
    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     * Copied into the rollno extra when a student row is tapped.
     */
    public String getRollno() {
        return rollno;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    /**
     * Set by the student list; class pickers leave it null and use title instead.
     */
    public String getClasstitle() {
        return classtitle;
    }

    public void setClasstitle(String classtitle) {
        this.classtitle = classtitle;
    }

    /**
     * StudentNewDashboard fills it from the reply's image key and sends it as the imageavail
     * extra.
     */
    public String getImgavail() {
        return imgavail;
    }

    public void setImgavail(String imgavail) {
        this.imgavail = imgavail;
    }

    public String getDummycheck() {
        return dummycheck;
    }

    public void setDummycheck(String dummycheck) {
        this.dummycheck = dummycheck;
    }

    /**
     * Copied into the lnme extra on a tap of a student row.
     */
    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    /**
     * PollingAdapter shows this in the row's description view, so a poll row's description field
     * itself is not shown.
     */
    public String getPolltype() {
        return polltype;
    }

    public void setPolltype(String polltype) {
        this.polltype = polltype;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStudentaccess() {
        return studentaccess;
    }

    public void setStudentaccess(String studentaccess) {
        this.studentaccess = studentaccess;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getPollans() {
        return pollans;
    }

    public void setPollans(String pollans) {
        this.pollans = pollans;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getGuestaccess() {
        return guestaccess;
    }

    public void setGuestaccess(String guestaccess) {
        this.guestaccess = guestaccess;
    }

    public String getFacultyaccess() {
        return facultyaccess;
    }

    public void setFacultyaccess(String facultyaccess) {
        this.facultyaccess = facultyaccess;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    /**
     * Amounts are kept as text, so any sum or comparison must parse them first.
     */
    public String getPaidamount() {
        return paidamount;
    }

    public void setPaidamount(String paidamount) {
        this.paidamount = paidamount;
    }

    public String getMaxmarks() {
        return maxmarks;
    }

    public void setMaxmarks(String maxmarks) {
        this.maxmarks = maxmarks;
    }

    /**
     * Kept as text like maxmarks; for example "45" and "50" must be parsed before any percentage
     * is worked out.
     */
    public String getMarksobtained() {
        return marksobtained;
    }

    public void setMarksobtained(String marksobtained) {
        this.marksobtained = marksobtained;
    }

    public String getFeename() {
        return feename;
    }

    public void setFeename(String feename) {
        this.feename = feename;
    }

    public String getExtension() {
        return extension;
    }

    public String getDueamount() {
        return dueamount;
    }

    public void setDueamount(String dueamount) {
        this.dueamount = dueamount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getContactpersonname() {
        return contactpersonname;
    }

    public String getContactno() {
        return contactno;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getRating() {
        return rating;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setContactpersonname(String contactpersonname) {
        this.contactpersonname = contactpersonname;
    }

    public void setContactno(String contactno) {
        this.contactno = contactno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAltcontactno() {
        return altcontactno;
    }

    public void setAltcontactno(String altcontactno) {
        this.altcontactno = altcontactno;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getHandledby() {
        return handledby;
    }

    public void setHandledby(String handledby) {
        this.handledby = handledby;
    }

    public String getForwardedby() {
        return forwardedby;
    }

    public void setForwardedby(String forwardedby) {
        this.forwardedby = forwardedby;
    }
}
