-- Sample database of the HazrateMahdi app (invented sample text).
-- Build: sqlite3 target/HazrateMahdi/assets/finaldb29 < src/HazrateMahdi/finaldb29.sql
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
(1,'آشنایی با امام عصر'),
(2,'انتظار و امید');

INSERT INTO chaps(cid, bookid, title) VALUES
(1,1,'میلاد و خاندان'),
(2,1,'دوران غیبت'),
(3,2,'معنای انتظار'),
(4,2,'دعا و یاد');

INSERT INTO sections(secid, chapid, title) VALUES
(1,1,'روز میلاد'),
(2,1,'نام و لقب'),
(3,2,'غیبت کوتاه'),
(4,3,'انتظار در زندگی'),
(5,3,'ویژگی منتظران'),
(6,4,'دعا برای ظهور');

INSERT INTO parags(paganum, secid, txt) VALUES
(1,1,replace('[align_center_start] به نام خداوند بخشنده مهربان [align_center_end] \r\n'||
'این کتاب نمونه ای کوتاه برای آزمودن برنامه است و متن آن ساختگی است. این بخش از روز میلاد امام دوازدهم سخن دارد.\r\n'||
'[bold_start] میلاد در نیمه شعبان [bold_end] \r\n'||
'بنابر روایت مشهور، آن حضرت در نیمه ماه شعبان در شهر سامرا به دنیا آمد. خانه پدرش در آن شب پر از شادی بود و یاران نزدیک این خبر را به یکدیگر مژده دادند.','\r\n',char(13,10))),
(2,2,replace('[align_center_start] نام و لقب [align_center_end] \r\n'||
'نام آن حضرت همنام پیامبر است{|1=1|} و لقب مشهور او مهدی یعنی هدایت شده است. مردم او را امام زمان و صاحب الزمان نیز خوانده اند.\r\n'||
'{*S*} هر لقب دری از امید را به روی دوستداران او باز کرده است. {*E*} \r\n'||
'در این نمونه نام ها تنها برای نشان دادن قالب متن آمده اند.','\r\n',char(13,10))),
(3,3,replace('[align_center_start] غیبت کوتاه [align_center_end] \r\n'||
'پس از شهادت پدر، دوران غیبت کوتاه آغاز شد{|1=2|} و چهار نایب خاص پیام های مردم را به امام رساندند.{|2=3|}\r\n'||
'[bold_start] نایبان چهارگانه [bold_end] \r\n'||
'این دوران حدود هفتاد سال طول کشید و مردم در انتظار پاسخ نامه های خود بودند. هر نایب با امانت و دقت کار خود را انجام داد.','\r\n',char(13,10))),
(4,3,replace('پایان دوران غیبت کوتاه با نامه ای همراه بود که آخرین نایب آن را برای مردم خواند.\r\n'||
'{*S*} امام مانند چراغ هدایت است که پشت ابر نیز نور می دهد. {*E*} \r\n'||
'دانشمندان این تشبیه را برای بیان سود وجود امام در زمان غیبت به کار برده اند و آن را با خورشید پشت ابر سنجیده اند.','\r\n',char(13,10))),
(5,4,replace('[align_center_start] انتظار در زندگی [align_center_end] \r\n'||
'به گفته بزرگان، انتظار فرج تنها نشستن و نگاه کردن به راه نیست. کسی که چشم به راه مهمان است خانه خود را برای او آماده می کند.\r\n'||
'[bold_start] امید فعال [bold_end] \r\n'||
'این امید انسان را به کار نیک و دوری از بدی ها وا می دارد و دل را آرام نگه می دارد.','\r\n',char(13,10))),
(6,5,replace('[align_center_start] ویژگی منتظران [align_center_end] \r\n'||
'منتظران واقعی راستگو و امانتدار هستند{|1=4|} و به همسایه و دوست خود یاری می رسانند.\r\n'||
'{*S*} انتظار با امید همراه است و ناامیدی در آن راه ندارد. {*E*} \r\n'||
'آنان هر روز با دعا و کار نیک، امید را در دل دیگران زنده نگه می دارند.','\r\n',char(13,10))),
(7,6,replace('[align_center_start] دعا برای ظهور [align_center_end] \r\n'||
'دعا برای ظهور بخشی از آداب انتظار فرج است و دل را به یاد امام زنده نگه می دارد.\r\n'||
'[bold_start] ادامه کتاب [bold_end] \r\n'||
'ادامه این کتاب نمونه پس از خرید نسخه کامل در دسترس است. برای خرید دکمه زیر را بزنید.\r\n'||
'[align_center_start] [*Par*] [align_center_end]','\r\n',char(13,10)));

INSERT INTO sub(subid, txt) VALUES
(1,'پانوشت نمونه: نام او همنام پیامبر اسلام است.'),
(2,'پانوشت نمونه: غیبت کوتاه را غیبت صغری نیز می نامند.'),
(3,'پانوشت نمونه: در این دوران چهار نایب خاص یکی پس از دیگری بودند.'),
(4,'پانوشت نمونه: امانتداری از صفات برجسته منتظران است.');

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
