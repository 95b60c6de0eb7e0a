-- Sample database of the RavesheSokhanrani app (invented sample text).
-- Build: sqlite3 target/RavesheSokhanrani/assets/finaldb29 < src/RavesheSokhanrani/finaldb29.sql
-- Page text: the literal \r\n below is turned into a real CR LF (paragraph end).
-- Tags are tokens between spaces (TextDisplayer splits on ' '): write "[bold_end] \r\n", as
-- "[bold_end]\r\n" would lose the paragraph break. {|n=id|} marks footnote n, sub row id.
PRAGMA user_version=1;
BEGIN;
CREATE TABLE books(bookid INTEGER PRIMARY KEY, booktitle TEXT);
CREATE TABLE chaps(cid INTEGER PRIMARY KEY, bookid INTEGER, title TEXT);
CREATE TABLE sections(secid INTEGER PRIMARY KEY, chapid INTEGER, title TEXT);
CREATE TABLE parags(paganum INTEGER PRIMARY KEY, secid INTEGER, txt TEXT);
CREATE TABLE sub(subid INTEGER PRIMARY KEY, txt TEXT);
CREATE TABLE settings(setting INTEGER PRIMARY KEY, val TEXT NOT NULL);

INSERT INTO books(bookid, booktitle) VALUES
(1,'آشنایی با سخنرانی'),
(2,'فنون اجرا');

INSERT INTO chaps(cid, bookid, title) VALUES
(1,1,'آمادگی پیش از سخن'),
(2,1,'ساختار سخنرانی'),
(3,2,'صدا و بیان'),
(4,2,'گفتگو با حاضران');

INSERT INTO sections(secid, chapid, title) VALUES
(1,1,'شناخت شنوندگان'),
(2,1,'انتخاب موضوع'),
(3,2,'آغاز و پایان'),
(4,3,'تمرین صدا'),
(5,3,'زبان بدن'),
(6,4,'پرسش و پاسخ');

INSERT INTO parags(paganum, secid, txt) VALUES
(1,1,replace('[align_center_start] به نام خداوند سخن [align_center_end] \r\n'||
'این کتاب نمونه ای کوتاه برای آزمودن برنامه است و متن آن ساختگی است. نخستین گام در روش سخنرانی شناختن شنوندگان است.\r\n'||
'[bold_start] چه کسانی می شنوند؟ [bold_end] \r\n'||
'سن، دانش و نیاز شنوندگان را پیش از جلسه بپرسید. سخنی که برای کودکان گفته می شود با سخنی که برای دانشجویان آماده شده یکسان نیست.','\r\n',char(13,10))),
(2,2,replace('[align_center_start] انتخاب موضوع [align_center_end] \r\n'||
'موضوعی را برگزینید که به آن باور دارید{|1=1|} و درباره آن به اندازه کافی خوانده اید.\r\n'||
'{*S*} یک موضوع روشن بهتر از ده موضوع پراکنده است. {*E*} \r\n'||
'برای هر موضوع سه نکته اصلی بنویسید و تمرین را از همین نکته ها آغاز کنید.','\r\n',char(13,10))),
(3,3,replace('[align_center_start] آغاز سخن [align_center_end] \r\n'||
'چند جمله نخست، توجه مخاطب را جلب می کند{|1=2|} و می توانید با یک پرسش یا داستان کوتاه آغاز کنید.{|2=3|}\r\n'||
'[bold_start] سه شیوه آغاز [bold_end] \r\n'||
'پرسش، داستان و آمار سه شیوه رایج برای آغاز سخن هستند و هر کدام جای خود را دارد. شیوه ای را برگزینید که با موضوع شما سازگار است.','\r\n',char(13,10))),
(4,3,replace('پایان سخن باید کوتاه و به یاد ماندنی باشد. نکته های اصلی را در دو جمله دوباره بگویید.\r\n'||
'{*S*} سخن خوب مانند پلی است که شنونده را از پرسش به پاسخ می رساند. {*E*} \r\n'||
'در پایان از حاضران برای وقتی که گذاشته اند سپاسگزاری کنید و با لبخند از جایگاه پایین بیایید.','\r\n',char(13,10))),
(5,4,replace('[align_center_start] تمرین صدا [align_center_end] \r\n'||
'صدای رسا با تمرین روزانه به دست می آید. هر سخنران باید با صدای خود توجه مخاطب را نگه دارد و آهنگ سخن را تغییر دهد.\r\n'||
'[bold_start] در برابر آینه [bold_end] \r\n'||
'متن خود را بلند در برابر آینه بخوانید و به سرعت خواندن و مکث ها دقت کنید.','\r\n',char(13,10))),
(6,5,replace('[align_center_start] زبان بدن [align_center_end] \r\n'||
'نگاه، دست ها و درست ایستادن بخشی از پیام سخنران هستند{|1=4|} و مخاطب آن ها را زودتر از واژه ها می فهمد.\r\n'||
'{*S*} با همه حاضران ارتباط چشمی برقرار کنید. {*E*} \r\n'||
'تمرین حرکت های ساده و آرام، اعتماد به نفس شما را بیشتر می کند.','\r\n',char(13,10))),
(7,6,replace('[align_center_start] پرسش و پاسخ [align_center_end] \r\n'||
'پس از سخنرانی به پرسش ها با حوصله پاسخ دهید و توجه مخاطب را به نکته اصلی بازگردانید.\r\n'||
'[bold_start] ادامه کتاب [bold_end] \r\n'||
'ادامه این کتاب نمونه پس از خرید نسخه کامل در دسترس است. برای خرید دکمه زیر را بزنید.\r\n'||
'[align_center_start] [*Par*] [align_center_end]','\r\n',char(13,10)));

INSERT INTO sub(subid, txt) VALUES
(1,'پانوشت نمونه: باور سخنران به موضوع در صدای او شنیده می شود.'),
(2,'پانوشت نمونه: سی ثانیه نخست بیشترین اثر را دارد.'),
(3,'پانوشت نمونه: داستان باید کوتاه و با موضوع مربوط باشد.'),
(4,'پانوشت نمونه: حرکت های تند دست، شنونده را پریشان می کند.');

-- Keys are DataManager's Setting_* constants; setVal only updates, so all seven rows exist.
INSERT INTO settings(setting, val) VALUES
(1,''),
(2,'1'),
(3,'0'),
(4,''),
(5,''),
(6,'0'),
(7,'');
COMMIT;
